package com.dordaria.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dordaria.app.base.BaseActivity;

import org.robolectric.Robolectric;

/**
 * Test helper: a plain screen that hosts one fragment, as a caller of the app would.
 */
public class FragmentHost extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
    }

    /** Starts a host, adds the fragment to it and resumes it. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return fragment;
    }
}

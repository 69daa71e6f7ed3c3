package com.dordaria.app.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordaria.app.base.BaseActivity;

import java.util.ArrayList;

/**
 * A picture viewer: the tapped picture ("url") of the list ("urls"), full screen; a tap closes
 * it. The flag is passed on as the extra "save".
 */
public class NewPicActivity extends BaseActivity {

    public static void invoke(Context context, String url, boolean save, ArrayList<String> urls) {
        Intent intent = new Intent(context, NewPicActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("save", save);
        intent.putStringArrayListExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        imageView.setOnClickListener(v -> finish());
        Glide.with(this).load(getIntent().getStringExtra("url")).into(imageView);
    }
}

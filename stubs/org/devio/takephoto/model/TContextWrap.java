// Stand-in (stubs/) for TakePhoto's org.devio.takephoto.model.TContextWrap: only the members this app calls.
package org.devio.takephoto.model;

import android.app.Activity;

/** The activity a permission check asks from. */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}

// Stand-in (stubs/) for XUI's RadiusImageView: only the members this app calls.
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view; the app uses only what every ImageView has.
 */
public class RadiusImageView extends AppCompatImageView {

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

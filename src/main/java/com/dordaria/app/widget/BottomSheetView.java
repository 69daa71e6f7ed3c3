package com.dordaria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dordaria.app.R;

/**
 * A dialog that shows the given layout along the bottom edge of the screen, full width. Its views
 * exist as soon as it is constructed. As a View.OnClickListener it hands each clicked view's id to
 * the OnSharePlatformClick listener.
 */
public class BottomSheetView extends Dialog implements View.OnClickListener {

    public interface OnSharePlatformClick {
        void onPlatformClick(int viewId);
    }

    private OnSharePlatformClick onPlatformClickListener;

    public BottomSheetView(Context context, int layoutRes) {
        super(context, R.style.WidgetBottomSheet);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnPlatformClickListener(OnSharePlatformClick listener) {
        this.onPlatformClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onPlatformClickListener != null) {
            onPlatformClickListener.onPlatformClick(v.getId());
        }
    }
}

package com.ui.widget.popwindow;

import android.content.Context;

/**
 * Factory of the app's pop-up menus.
 */
public class DialogHelper {

    /** A new pop-up menu meant to be anchored at the top right of the screen by the caller. */
    public static PopupWindowDialog getPopDialogRight(Context context) {
        return new PopupWindowDialog(context);
    }
}

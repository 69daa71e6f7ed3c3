package com.dordaria.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    /** Puts the text on the clipboard and shows the toast text, if any. */
    public static void copyTextToBoard(Context context, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;

import com.dordaria.app.R;

/**
 * The PC-console pop-up: a picture {@code iv_pic}, a title {@code tv_title} and a text {@code
 * tv_desc} (both hidden until the caller shows them), a button {@code tv_ok} and a close icon
 * {@code iv_close}. The caller fills and wires these views. Its views exist from construction on.
 * The type is the caller's alert kind; this dialog draws no icon for it.
 */
public class PcLoginAlertDialog extends Dialog {

    public PcLoginAlertDialog(Context context, int type) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_pc_login_alert);
    }

    /** Dismisses the dialog; the window's exit animation plays. */
    public void dismissWithAnimation() {
        dismiss();
    }
}

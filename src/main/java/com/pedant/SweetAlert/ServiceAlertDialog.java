package com.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;

import com.dordaria.app.R;

/**
 * The customer-service pop-up: a picture {@code custom_image} with a QR code {@code iv_qrcode}
 * over it, a button {@code tv_ok} and a close icon {@code iv_close}. The caller fills and wires
 * these views. Its views exist from construction on. The type is the caller's alert kind; this
 * dialog draws no icon for it.
 */
public class ServiceAlertDialog extends Dialog {

    public ServiceAlertDialog(Context context, int type) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_service_alert);
    }

    /** Dismisses the dialog; the window's exit animation plays. */
    public void dismissWithAnimation() {
        dismiss();
    }
}

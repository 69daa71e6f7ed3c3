package com.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.app.R;

/**
 * An alert with an optional picture on top, a title, a close icon ({@code R.id.iv_close}, wired by
 * the caller) and a cancel and a confirm button. The cancel button shows only when
 * {@link #showCancelButton(boolean)} allows it and it has text. A button without a listener just
 * dismisses the dialog. The type is the caller's alert kind; this dialog draws no icon for it.
 */
public class MaterialAlertDialog extends Dialog implements View.OnClickListener {

    public interface OnSweetClickListener {
        void onClick(MaterialAlertDialog dialog);
    }

    private final ImageView topImage;
    private final TextView titleView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final View buttonDivider;
    private boolean showCancel = true;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public MaterialAlertDialog(Context context, int type) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_material_alert);
        topImage = findViewById(R.id.alert_top_image);
        titleView = findViewById(R.id.alert_title);
        cancelButton = findViewById(R.id.alert_cancel);
        confirmButton = findViewById(R.id.alert_confirm);
        buttonDivider = findViewById(R.id.alert_button_divider);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setTopImage(null);
        setTitleText(null);
        setCancelText(null);
        setConfirmText(context.getString(R.string.widget_confirm));
    }

    public MaterialAlertDialog setTopImage(Drawable drawable) {
        topImage.setImageDrawable(drawable);
        topImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        updateButtons();
        return this;
    }

    public MaterialAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        updateButtons();
        return this;
    }

    public MaterialAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateButtons();
        return this;
    }

    public MaterialAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public MaterialAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** Dismisses the dialog; the window's exit animation plays. */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    private void updateButtons() {
        boolean cancel = showCancel && !TextUtils.isEmpty(cancelButton.getText());
        boolean confirm = !TextUtils.isEmpty(confirmButton.getText());
        cancelButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(confirm ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(cancel && confirm ? View.VISIBLE : View.GONE);
    }
}

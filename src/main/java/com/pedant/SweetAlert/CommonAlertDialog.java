package com.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordaria.app.R;

/**
 * The app's alert: a title, a content text (simple HTML such as {@code <font>} and {@code <br>} is
 * rendered), and a cancel and a confirm button. A part whose text is empty is hidden. A button
 * without a listener just dismisses the dialog; with one, the listener decides (usually it calls
 * {@link #dismissWithAnimation()}). The type is the caller's alert kind; this dialog draws no icon
 * for it.
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    public interface OnSweetClickListener {
        void onClick(CommonAlertDialog dialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final View buttonDivider;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public CommonAlertDialog(Context context, int type) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_common_alert);
        titleView = findViewById(R.id.alert_title);
        contentView = findViewById(R.id.alert_content);
        cancelButton = findViewById(R.id.alert_cancel);
        confirmButton = findViewById(R.id.alert_confirm);
        buttonDivider = findViewById(R.id.alert_button_divider);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setTitleText(null);
        setContentText(null);
        setCancelText(null);
        setConfirmText(context.getString(R.string.widget_confirm));
    }

    public CommonAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    @SuppressWarnings("deprecation")
    public CommonAlertDialog setContentText(String text) {
        contentView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
        contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        updateButtons();
        return this;
    }

    public CommonAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        updateButtons();
        return this;
    }

    public CommonAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public CommonAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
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
        boolean cancel = !TextUtils.isEmpty(cancelButton.getText());
        boolean confirm = !TextUtils.isEmpty(confirmButton.getText());
        cancelButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(confirm ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(cancel && confirm ? View.VISIBLE : View.GONE);
    }
}

// Stand-in (stubs/) for MNDialog's com.maning.mndialoglibrary.MProgressBarDialog: only the members this app calls.
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain progress dialog: an android.app.Dialog holding a determinate horizontal ProgressBar
 * (0-100) and a TextView. It is shown by the first showProgress and closed by dismiss.
 */
public class MProgressBarDialog {

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;

    private MProgressBarDialog(Builder builder) {
        Context context = builder.context;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
    }

    public void showProgress(int progress, String message, boolean animate) {
        progressBar.setProgress(progress, animate);
        textView.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The library's look (0 horizontal, 1 circle); this stand-in always draws a horizontal bar. */
        public Builder setStyle(int style) {
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}

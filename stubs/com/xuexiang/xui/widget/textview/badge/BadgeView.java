// Stand-in (stubs/) for XUI's BadgeView: only the members this app calls.
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small red round label with white text, placed at the top-right corner inside its target
 * (a FrameLayout). Its text is the badge number; it is hidden while the number is 0 or less.
 */
public class BadgeView extends AppCompatTextView implements Badge {

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setVisibility(GONE);
    }

    /** Puts this badge into the target, which must be a FrameLayout. */
    public Badge bindTarget(View targetView) {
        if (!(targetView instanceof FrameLayout)) {
            throw new IllegalArgumentException("BadgeView binds to a FrameLayout only");
        }
        ((FrameLayout) targetView).addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        setText(String.valueOf(badgeNum));
        setVisibility(badgeNum > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.rightMargin = (int) (offsetX * scale);
            lp.topMargin = (int) (offsetY * scale);
            setLayoutParams(lp);
        }
        return this;
    }
}

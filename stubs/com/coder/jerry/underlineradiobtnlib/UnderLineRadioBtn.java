// Stand-in (stubs/) for UnderLineRadioBtn: only the members this app calls.
package com.coder.jerry.underlineradiobtnlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button that draws a 2dp line in its text colour along its bottom while checked.
 */
public class UnderLineRadioBtn extends AppCompatRadioButton {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderLineRadioBtn(Context context) {
        this(context, null);
    }

    public UnderLineRadioBtn(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public UnderLineRadioBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            float height = 2 * getResources().getDisplayMetrics().density;
            linePaint.setColor(getCurrentTextColor());
            canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), linePaint);
        }
    }
}

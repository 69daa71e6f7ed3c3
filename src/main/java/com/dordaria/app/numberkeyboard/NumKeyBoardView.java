/*
 * Builds the keypad in code as a vertical LinearLayout holding one horizontal row per ROWS entry,
 * with one TextView per key. Each key's click goes to a single stored listener. That listener
 * reads the key from the view's text, so the KEY_ constants are both the labels on screen and the
 * values compared against.
 */
package com.dordaria.app.numberkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaria.app.R;

/**
 * The price keypad: digits, a decimal point, delete, cancel and OK, each key a TextView whose text
 * is the key. Key taps go to the listener that {@link KeyboardUtil} sets.
 */
public class NumKeyBoardView extends LinearLayout {

    /**
     * These labels double as the key codes that KeyboardUtil compares with. Changing a label
     * changes which key it recognises.
     */
    public static final String KEY_DELETE = "删除";
    public static final String KEY_CANCEL = "取消";
    public static final String KEY_OK = "确定";

    /**
     * The last row has two keys, and every key has weight 1, so each of those two is half the row
     * wide while keys in the other rows are a quarter.
     */
    private static final String[][] ROWS = {
            {"1", "2", "3", KEY_DELETE},
            {"4", "5", "6", KEY_CANCEL},
            {"7", "8", "9", KEY_OK},
            {".", "0"}};

    /**
     * Null until set, and taps before then do nothing.
     */
    private View.OnClickListener keyListener;

    public NumKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.background));
        // 48dp is converted to pixels for the screen density, so at a density of 2.0 each key is
        // 96 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (String[] keys : ROWS) {
            LinearLayout row = new LinearLayout(context);
            for (String key : keys) {
                TextView view = new TextView(context);
                view.setText(key);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(18);
                view.setTextColor(getResources().getColor(R.color.text_dark));
                view.setBackgroundColor(getResources().getColor(R.color.white));
                // The listener is read at click time, so one set after the keys are built still
                // receives their clicks.
                view.setOnClickListener(v -> {
                    if (keyListener != null) {
                        keyListener.onClick(v);
                    }
                });
                // Zero width with weight 1 splits each row equally among its keys.
                LayoutParams params = new LayoutParams(0, height, 1);
                // The 1-pixel margins let the background colour show between the white keys as
                // grid lines.
                params.setMargins(1, 1, 1, 1);
                row.addView(view, params);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Called with the tapped key's TextView. */
    void setOnKeyListener(View.OnClickListener listener) {
        // Package-private: KeyboardUtil sets this in its constructor.
        this.keyListener = listener;
    }
}

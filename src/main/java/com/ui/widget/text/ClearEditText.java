/*
 * An EditText that keeps a clear icon in the right compound-drawable slot only while the field is
 * focused and holds text. A touch that ends over the icon empties the field. init takes the icon
 * from an XML right drawable, or a system icon if there is none, sizes it and adds a text watcher.
 * The watcher and onFocusChanged both call updateClearIcon, which puts the icon into the slot or
 * removes it.
 */
package com.ui.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end. The icon shows while the field has focus and
 * text; a tap on it empties the field.
 */
public class ClearEditText extends EditText {

    /**
     * Stays set while the icon is hidden. It is null only before init runs, which updateClearIcon
     * checks for.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // getCompoundDrawables orders the slots left, top, right, bottom, so index 2 is the
        // right-hand drawable.
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, getContext().getTheme());
        }
        // For example, a text size of 40px gives a 48px square icon.
        int size = (int) (getTextSize() * 1.2f);
        // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's own bounds.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This checks the slot rather than clearDrawable, so a tap at the right edge does nothing
        // while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // For example, width 600, right padding 20 and a 48px icon give 532; any touch with x
            // of 532 or more clears the field.
            int iconStart = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconStart) {
                // Clearing the text fires afterTextChanged, which hides the icon. Returning true
                // keeps the touch from also moving the cursor.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            // Called by the super constructor (setText) before init().
            return;
        }
        boolean show = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are passed back unchanged, so only the right drawable is replaced.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}

// Stand-in (stubs/) for XUI's MultiLineEditText: only the members this app calls.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A frame holding one multi-line EditText (its only child).
 */
public class MultiLineEditText extends FrameLayout {

    private final EditText editText;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text typed so far. */
    public String getContentText() {
        return editText.getText().toString();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }
}

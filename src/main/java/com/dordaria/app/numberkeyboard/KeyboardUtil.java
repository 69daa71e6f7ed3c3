package com.dordaria.app.numberkeyboard;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.dordaria.app.R;

/**
 * Drives the screen's price keypad (the NumKeyBoardView with id keyboard_view): its keys type an
 * amount in yuan into the attached field (digits, at most one point and two decimals; a point
 * first gives "0."), delete the character before the cursor, or report OK and cancel.
 */
public class KeyboardUtil {

    private EditText editText;
    private OnOkClick onOkClick;
    private onCancelClick onCancelClick;

    public KeyboardUtil(Activity activity) {
        NumKeyBoardView keyboard = activity.findViewById(R.id.keyboard_view);
        keyboard.setOnKeyListener(v -> press(((TextView) v).getText().toString()));
    }

    /** Keys go to this field from now on; the system keyboard stays hidden for it. */
    public void attachTo(EditText editText) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    private void press(String key) {
        if (NumKeyBoardView.KEY_OK.equals(key)) {
            if (onOkClick != null) {
                onOkClick.onOkClick();
            }
            return;
        }
        if (NumKeyBoardView.KEY_CANCEL.equals(key)) {
            if (onCancelClick != null) {
                onCancelClick.onCancellClick();
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int cursor = Math.max(0, editText.getSelectionStart());
        if (NumKeyBoardView.KEY_DELETE.equals(key)) {
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
            return;
        }
        int length = text.length();
        String typed = new StringBuilder(text).insert(cursor, key).toString();
        if (typed.startsWith(".")) {
            typed = "0" + typed;
        }
        if (typed.matches("\\d*(\\.\\d{0,2})?")) {
            editText.setText(typed);
            editText.setSelection(Math.min(typed.length(), cursor + typed.length() - length));
        }
    }

    public interface OnOkClick {
        void onOkClick();
    }

    public interface onCancelClick {
        void onCancellClick();
    }
}

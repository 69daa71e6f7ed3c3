// Stand-in (stubs/) for XUI's DialogAction: only the members this app calls.
package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * Which dialog button was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}

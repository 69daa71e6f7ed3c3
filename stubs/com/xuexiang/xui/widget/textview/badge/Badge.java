// Stand-in (stubs/) for XUI's Badge: only the members this app calls.
package com.xuexiang.xui.widget.textview.badge;

/**
 * A number badge bound to a view.
 */
public interface Badge {

    /** Shows the number; 0 or less hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    /** Distance from the target's top-right corner, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}

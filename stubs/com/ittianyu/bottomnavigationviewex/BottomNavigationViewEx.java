// Stand-in (stubs/) for BottomNavigationViewEx: only the members this app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Material's BottomNavigationView with switches for shifting and label animation, and selection
 * by index.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Off: every item shows its label. On: only the selected item does. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Off: items do not move sideways when selected. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /**
     * Off: the selected label keeps the size of the others (both use the inactive text
     * appearance, or AppCompat's Caption when none is set), so nothing grows or moves.
     */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        if (!enable) {
            int appearance = getItemTextAppearanceInactive();
            if (appearance == 0) {
                appearance = androidx.appcompat.R.style.TextAppearance_AppCompat_Caption;
                setItemTextAppearanceInactive(appearance);
            }
            setItemTextAppearanceActive(appearance);
        }
        return this;
    }

    /**
     * Selects the menu item at this index as a tap would: the item-selected listener runs, and
     * the item becomes selected unless the listener returns false.
     */
    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }
}

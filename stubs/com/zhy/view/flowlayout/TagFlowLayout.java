// Stand-in (stubs/) for hongyangAndroid's TagFlowLayout: only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose children are the adapter's tag views, in order. Taps are handled by the
 * app's own listeners on those views.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the children with the adapter's views. */
    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        if (adapter != null) {
            addTagViews(adapter);
        }
    }

    private <T> void addTagViews(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}

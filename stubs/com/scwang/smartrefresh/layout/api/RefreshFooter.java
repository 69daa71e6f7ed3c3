// Stand-in (stubs/) for SmartRefreshLayout 1.1.x's RefreshFooter: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A footer that SmartRefreshLayout shows while it loads more.
 */
public interface RefreshFooter {

    /** The view to show. */
    View getView();
}

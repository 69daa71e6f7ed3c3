// Stand-in (stubs/) for SmartRefreshLayout 1.1.x's RefreshLayout: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/**
 * The refresh layout as the listeners and the app's list fragments see it.
 */
public interface RefreshLayout {

    /** Puts the footer shown while loading more. */
    RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer);

    /** Ends a refresh. */
    RefreshLayout finishRefresh();

    /** Ends a load-more. */
    RefreshLayout finishLoadMore();
}

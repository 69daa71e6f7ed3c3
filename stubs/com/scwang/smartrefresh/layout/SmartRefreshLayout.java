// Stand-in (stubs/) for SmartRefreshLayout 1.1.x's SmartRefreshLayout: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A FrameLayout around one content view (the first child). Pulling down 60dp where the content
 * cannot scroll up starts a refresh; pulling up 60dp where it cannot scroll down starts a load-more.
 * autoRefresh() and autoLoadMore() start them from code. Each one calls its listener once and
 * lasts until finishRefresh() or finishLoadMore(); meanwhile no other one starts.
 * Load-more is off until a load-more listener is set, unless setEnableLoadMore decided it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View footerView;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    /**
     * Starts a refresh as a pull would: calls the refresh listener and returns true, or returns
     * false when refresh is disabled or a refresh or load-more is already running.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
        return true;
    }

    /**
     * Starts a load-more as a pull up would: shows the footer, calls the load-more listener and
     * returns true, or returns false when load-more is disabled or something is already running.
     */
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading) {
            return false;
        }
        loading = true;
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
        return true;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer.getView();
        footerView.setVisibility(loading ? VISIBLE : GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && enableRefresh && !contentCanScroll(-1))
                    || (dy < -touchSlop && enableLoadMore && !contentCanScroll(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy >= pullDistance) {
                autoRefresh();
            } else if (dy <= -pullDistance) {
                autoLoadMore();
            }
        }
        return true;
    }

    private boolean contentCanScroll(int direction) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && content != footerView && content.canScrollVertically(direction);
    }
}

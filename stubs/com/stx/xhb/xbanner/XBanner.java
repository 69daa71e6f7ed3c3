// Stand-in (stubs/) for XBanner: only the members this app calls.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages, one per model, each inflated from one layout; its pages are its children in
 * model order and only the current one is visible. While attached to a window it moves to the
 * next page every 5 seconds (wrapping round) and tells the page change listener. loadImage's
 * adapter fills every page; a tap on a page calls the item click listener with that page's model.
 */
public class XBanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentItem = 0;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showPage((currentItem + 1) % getChildCount());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the pages: one page inflated from layoutResId per model. */
    public void setBannerData(@LayoutRes int layoutResId, List<?> models) {
        removeCallbacks(autoPlay);
        removeAllViews();
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            View page = inflater.inflate(layoutResId, this, false);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, XBanner.this.models.get(position), v, position);
                    }
                }
            });
            addView(page);
            if (adapter != null) {
                adapter.loadBanner(this, this.models.get(i), page, i);
            }
        }
        currentItem = 0;
        updateVisibility();
        if (isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    /** Sets the adapter that fills each page, and fills the pages already there. */
    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < getChildCount() && adapter != null; i++) {
            adapter.loadBanner(this, models.get(i), getChildAt(i), i);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private void showPage(int position) {
        currentItem = position;
        updateVisibility();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private void updateVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentItem ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    public interface XBannerAdapter {

        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {

        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}

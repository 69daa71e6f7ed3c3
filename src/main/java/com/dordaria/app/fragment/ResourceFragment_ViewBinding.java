/*
 * Connects a ResourceFragment to its inflated layout: the constructor looks up each required view
 * by id, stores it in the matching target field, and gives nine views debounced click listeners
 * that all call target.onClick. References to those nine views are kept so that unbind can detach
 * their listeners. unbind clears every target field and these references, and it can succeed only
 * once.
 */
package com.dordaria.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.lucode.hackware.magicindicator.MagicIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ui.widget.text.ClearEditText;

public class ResourceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private ResourceFragment target;

    /**
     * The raw clickable views, kept only so unbind can remove their listeners.
     */
    private View tvFilterView;
    private View rlReleaseView;
    private View llRightView;
    private View rlEditInfoView;
    private View llHomeReleaseProductView;
    private View llHomeReleaseLinkView;
    private View llHomeReleaseVideoView;
    private View llHomeReleasePosterView;
    private View llHomeReleaseMaterialView;

    /**
     * Every lookup is required: a missing id or a view of the wrong type throws at once, and the
     * quoted description names the field in the error message.
     */
    public ResourceFragment_ViewBinding(final ResourceFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        // Temporary that holds each clickable view between its lookup, its cast and the listener
        // wiring.
        View view;
        // A plain lookup followed by castView keeps the uncast View for the listener field while
        // still type-checking the target field.
        view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onClick'");
        target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        tvFilterView = view;
        // The debouncing listener filters out rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view reaches the same target.onClick method, which receives the
                // clicked view.
                target.onClick(v);
            }
        });
        // Plain field bindings like this one get no listener and need no extra reference.
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.fabRelease = Utils.findRequiredViewAsType(source, R.id.fab_release, "field 'fabRelease'", FloatingActionButton.class);
        // Same pattern as tvFilter: bind the field, keep the view and forward clicks.
        view = Utils.findRequiredView(source, R.id.rl_release, "field 'rlRelease' and method 'onClick'");
        target.rlRelease = Utils.castView(view, R.id.rl_release, "field 'rlRelease'", RelativeLayout.class);
        rlReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        // The right-hand title-bar area is also routed to target.onClick.
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
        target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        llRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlAuditing = Utils.findRequiredViewAsType(source, R.id.rl_auditing, "field 'rlAuditing'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        // The edit-info row follows the same click wiring.
        view = Utils.findRequiredView(source, R.id.rl_edit_info, "field 'rlEditInfo' and method 'onClick'");
        target.rlEditInfo = Utils.castView(view, R.id.rl_edit_info, "field 'rlEditInfo'", RelativeLayout.class);
        rlEditInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        // The five home-release entries below each use the same lookup, cast and listener pattern.
        view = Utils.findRequiredView(source, R.id.ll_home_release_product, "field 'llHomeReleaseProduct' and method 'onClick'");
        target.llHomeReleaseProduct = Utils.castView(view, R.id.ll_home_release_product, "field 'llHomeReleaseProduct'", LinearLayout.class);
        llHomeReleaseProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_release_link, "field 'llHomeReleaseLink' and method 'onClick'");
        target.llHomeReleaseLink = Utils.castView(view, R.id.ll_home_release_link, "field 'llHomeReleaseLink'", LinearLayout.class);
        llHomeReleaseLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_release_video, "field 'llHomeReleaseVideo' and method 'onClick'");
        target.llHomeReleaseVideo = Utils.castView(view, R.id.ll_home_release_video, "field 'llHomeReleaseVideo'", LinearLayout.class);
        llHomeReleaseVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_release_poster, "field 'llHomeReleasePoster' and method 'onClick'");
        target.llHomeReleasePoster = Utils.castView(view, R.id.ll_home_release_poster, "field 'llHomeReleasePoster'", LinearLayout.class);
        llHomeReleasePosterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_release_material, "field 'llHomeReleaseMaterial' and method 'onClick'");
        target.llHomeReleaseMaterial = Utils.castView(view, R.id.ll_home_release_material, "field 'llHomeReleaseMaterial'", LinearLayout.class);
        llHomeReleaseMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last required lookup; if any earlier lookup threw, construction stopped before this
        // point.
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared before the target's fields are
        // nulled, so a second unbind call sees null.
        ResourceFragment target = this.target;
        // Calling unbind twice fails with IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field of the fragment is set to null, so the fragment no longer refers to the
        // destroyed layout.
        target.tvTitle = null;
        target.rlTitleBar = null;
        target.indicator = null;
        target.tvFilter = null;
        target.appbarLayout = null;
        target.viewPager = null;
        target.refreshLayout = null;
        target.fabRelease = null;
        target.rlRelease = null;
        target.tvRightText = null;
        target.llRight = null;
        target.rlAuditing = null;
        target.rlContent = null;
        target.rlEditInfo = null;
        target.etSearch = null;
        target.llSearch = null;
        target.llHomeReleaseProduct = null;
        target.llHomeReleaseLink = null;
        target.llHomeReleaseVideo = null;
        target.llHomeReleasePoster = null;
        target.llHomeReleaseMaterial = null;
        target.llHeader = null;

        // Each kept view loses its listener, which referred to the target, and then the reference
        // itself is dropped.
        tvFilterView.setOnClickListener(null);
        tvFilterView = null;
        rlReleaseView.setOnClickListener(null);
        rlReleaseView = null;
        llRightView.setOnClickListener(null);
        llRightView = null;
        rlEditInfoView.setOnClickListener(null);
        rlEditInfoView = null;
        llHomeReleaseProductView.setOnClickListener(null);
        llHomeReleaseProductView = null;
        llHomeReleaseLinkView.setOnClickListener(null);
        llHomeReleaseLinkView = null;
        llHomeReleaseVideoView.setOnClickListener(null);
        llHomeReleaseVideoView = null;
        llHomeReleasePosterView.setOnClickListener(null);
        llHomeReleasePosterView = null;
        llHomeReleaseMaterialView.setOnClickListener(null);
        llHomeReleaseMaterialView = null;
    }
}

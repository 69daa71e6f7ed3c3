/*
 * Shows resource lists as swipeable tabs, one GoodsListFragment page per team space item, under a
 * MagicIndicator tab strip. Tabs and pages are rebuilt together from the space list that arrives
 * in a SpaceEvent; a logged-out user gets one fixed tab instead. A CardEvent updates the user, the
 * header views and the release button, then requests the space list again unless the shown tabs
 * already match the cached space or a request is in flight. The shared refresh layout, the search
 * box and the type filter popup act on the page at viewPager's current index, which works because
 * mFragments, the pager adapter and the tab strip are built in the same order. A release button
 * opens a bottom sheet whose entries route to the publishing screens.
 */
package com.dordaria.app.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.dordaria.app.fragment.store.GoodsListFragment;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.ResourceUtil;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.BottomSheetView;
import com.dordaria.app.widget.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hipermission.HiPermission;
import com.hipermission.PermissionCallback;
import com.lucode.hackware.magicindicator.MagicIndicator;
import com.lucode.hackware.magicindicator.buildins.UIUtil;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.resource.Category;
import com.sdk.bean.resource.Space;
import com.sdk.bean.team.Team;
import com.sdk.event.card.CardEvent;
import com.sdk.event.resource.SpaceEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.type.EnumUtil;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.StringUtil;
import com.ui.widget.text.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab host for resources. There is one GoodsListFragment page per Space.Item, with a MagicIndicator
 * tab strip. Pull-to-refresh, load-more, search and the type filter are all forwarded to the page
 * at viewPager's current item. Every page is assumed to be a GoodsListFragment.
 */
public class ResourceFragment extends BaseFragment {

    /**
     * One SmartRefreshLayout serves every page; its refresh and load-more callbacks are handed to
     * whichever page is current, together with the layout itself.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.fab_release)
    FloatingActionButton fabRelease;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.rl_edit_info)
    RelativeLayout rlEditInfo;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rl_auditing)
    RelativeLayout rlAuditing;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.ll_home_release_material)
    LinearLayout llHomeReleaseMaterial;
    @BindView(R.id.ll_home_release_poster)
    LinearLayout llHomeReleasePoster;
    @BindView(R.id.ll_home_release_video)
    LinearLayout llHomeReleaseVideo;
    @BindView(R.id.ll_home_release_link)
    LinearLayout llHomeReleaseLink;
    @BindView(R.id.ll_home_release_product)
    LinearLayout llHomeReleaseProduct;

    /**
     * Adapter of the type filter popup; it is replaced each time the popup opens.
     */
    CategoryFilterAdapter mAdapter;
    /**
     * The popup opened last by showPopMenu; the item click and clear handlers dismiss it through
     * this field.
     */
    PopupWindow mPop;
    @BindView(R.id.rl_release)
    RelativeLayout rlRelease;
    Unbinder unbinder;
    /**
     * The chosen type filter shared by all tabs, or null for no filter; onPageSelected applies it
     * to each page a user moves to.
     */
    Category filter;
    /**
     * Space items behind the tabs now shown, filled only by a successful SpaceEvent; the CardEvent
     * handler compares their names with the cached space.
     */
    private List<Space.Item> categories = new ArrayList<>();
    /**
     * Pages in tab order; position i here is tab i and pager item i, so getCurrentItem indexes
     * straight into it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager2Adapter mViewPagerAdapter = null;
    /** The page callback initMagicIndicator registered last; a rebuild replaces it. */
    private ViewPager2.OnPageChangeCallback pageCallback;
    /**
     * Window y of the filter label, taken once after the first layout and passed to applyDim when
     * the popup opens; it stays 0 until then.
     */
    int filterY = 0;
    /**
     * True while a space request started from a CardEvent is outstanding. It gates further
     * requests in the CardEvent handler, and any space reply clears it, shown or not.
     */
    private boolean fetchingSpace = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binding must happen here, before onActivityCreated touches any of the bound views; the
     * Unbinder is released in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checks write-storage permission. Only onGuarantee requests the space list, so with a
        // logged-in user the tabs stay empty until that callback fires or the CardEvent handler
        // asks for the space itself.
        HiPermission.create(getActivity()).animStyle(R.style.PermissionAnimFade).checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    // Reached when the check finishes; it reloads only the banner, not the space
                    // list.
                    @Override
                    public void onFinish() {
                        getService().getDataManager().banner();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        getService().getDataManager().banner();
                        getService().getSpaceManager().space();
                    }

                    // The system dialog will not be shown, so the user is offered a dialog whose
                    // confirm button opens this app's details page in system settings.
                    @Override
                    public void onNoShow(String permissionName, int position) {
                        MyLog.getLogger("").d("noshow:" + permissionName);
                        String msg = String.format("由于示例APP无法获取%s权限, 不能正常运行, 请开启权限后再使用。 ", permissionName);
                        alertContentDialog(getActivity(), 0, "提示", msg, "设置", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI built from the application context points the
                                // settings screen at this app rather than a general list.
                                intent.setData(Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null));
                                startActivity(intent);
                            }
                        });
                    }
                });
        // The listener removes itself on the first call, so filterY reflects only the initial
        // layout. The getLocationOnScreen result is not used further.
        tvFilter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                tvFilter.getLocationInWindow(location);
                int[] loc_int = new int[2];
                tvFilter.getLocationOnScreen(loc_int);
                tvFilter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                filterY = location[1];
            }
        });
        // Without a logged-in user no SpaceEvent will supply tabs, so a single placeholder item
        // with id 0 backs one tab and one page, and the release button is hidden.
        if (loginUser == null) {
            rlRelease.setVisibility(View.GONE);
            Space.Item item = new Space.Item();
            item.setId(0L);
            item.setName("全部");
            // This local list shadows the field of the same name, so the field stays empty and the
            // CardEvent comparison later sees no old tab names.
            List<Space.Item> categories = new ArrayList<>();
            categories.add(item);
            initMagicIndicator(categories);
            initFragments(categories);
        }

        // Both gestures are turned on for the shared layout, though the work they start belongs to
        // the current page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // A pull reloads the banner every time, then refreshes the current page only if pages
        // exist; before that it does nothing more.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getService().getDataManager().banner();
                if (!CollectionUtil.isEmpty(mFragments) && viewPager != null) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshlayout);
                }

            }
        });
        // Load-more reaches only the page in view, so paging state lives in each
        // GoodsListFragment, not here.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!CollectionUtil.isEmpty(mFragments) && viewPager != null) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).loadMore(refreshlayout);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Only clearing the box resets the search here, and it reloads the current page with
            // the empty query. Non-empty text is applied only when the keyboard action fires.
            // Like refresh, the search does nothing before the pages are built.
            @Override
            public void afterTextChanged(final Editable s) {
                if (TextUtils.isEmpty(s.toString()) && !CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setSearch(s.toString());
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }

            }
        });

        // The keyboard action applies the whole current text as the query to the current page and
        // reloads it, for example typing a word and pressing search.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (!CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setSearch(textView.getText().toString());
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }
                // Returning false leaves the event unconsumed, so the default editor action
                // handling still runs after this.
                return false;
            }
        });
    }

    /**
     * The filter label is shown only to a logged-in user; it is checked on every resume, so
     * logging in elsewhere shows it when this view returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loginUser != null) {
            tvFilter.setVisibility(View.VISIBLE);
        } else {
            tvFilter.setVisibility(View.GONE);
        }

    }

    /**
     * Views are unbound after super; clearDim is called here as well as on popup dismiss, pairing
     * with the applyDim call in showPopMenu.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        clearDim();
    }

    /**
     * Rebuilds the pages from the given items, one GoodsListFragment per item keyed by its id. An
     * empty or null list changes nothing, so the old pages stay.
     */
    private void initFragments(List<Space.Item> categories) {
        if (!CollectionUtil.isEmpty(categories)) {
            // The list is cleared and refilled in place; the new adapter receives this same list
            // object, so mFragments and the pager always agree on order.
            mFragments.clear();
            for (Space.Item item : categories) {
                mFragments.add(GoodsListFragment.newInstance(item.getId()));
            }
            mViewPagerAdapter = new ViewPager2Adapter(getChildFragmentManager(), getLifecycle(), mFragments);
            // Keeps one page on each side of the current one alive while swiping.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(mViewPagerAdapter);
        }
    }

    /**
     * Builds a new tab strip for the given items and re-registers the pager callback that links
     * the strip, the pager and the filter. It is called before initFragments, so the callback is
     * in place when the new adapter is set.
     */
    private void initMagicIndicator(List<Space.Item> categories) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the list captured here, which must stay in step with the
                // list handed to initFragments.
                return categories == null ? 0 : categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.indicator_title_view);
                final LinearLayout tabLayout = titleView.findViewById(R.id.ll_indicator);
                final TextView title = titleView.findViewById(R.id.tv_recommend_label);
                final ImageView tabIndicatorView = titleView.findViewById(R.id.iv_tab_indicator);
                // The tab text is the item's name; the index is both the tab position and the
                // pager item.
                title.setText(categories.get(index).getName());

                // Tapping a tab moves the pager; the page callback below then moves the strip, so
                // the strip never sets its own position.
                tabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                    }

                    // Leaving and entering both keep 16sp, so only the weight and color mark the
                    // selected tab: normal text_gray when leaving, bold text_dark when entering.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        title.setTextColor(getResources().getColor(R.color.text_gray));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        title.setTextColor(getResources().getColor(R.color.text_dark));
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(titleView);
                return badgePagerTitleView;
            }

            // The underline is a fixed 25dp by 3dp rounded bar in main_color; its y offset is 20
            // without a dp conversion, unlike the other sizes.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(20f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 25));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.main_color));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Only one callback may stay registered; without removing the old one a rebuild would
        // forward every scroll and selection twice.
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager.registerOnPageChangeCallback(pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Besides moving the strip, selecting a page applies the shared filter. With no filter
            // the page gets an empty filter and is always reloaded.
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (filter == null) {
                    ((GoodsListFragment) mFragments.get(position)).setFilter("");
                    ((GoodsListFragment) mFragments.get(position)).refresh(refreshLayout);
                } else {
                    // With a filter, the page reloads only when its stored filter string differs,
                    // so returning to a page already filtered by type 3 (stored as "3") does not
                    // reload it.
                    if (mFragments.get(position) != null && !String.valueOf(filter.getType()).equals(((GoodsListFragment) mFragments.get(position)).getFilter())) {
                        ((GoodsListFragment) mFragments.get(position)).setFilter(String.valueOf(filter.getType()));
                        ((GoodsListFragment) mFragments.get(position)).refresh(refreshLayout);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * Routes taps on the release shortcuts, the tutorial link, the store edit header, the filter
     * label and the release button; each release route opens a publishing screen by its ARouter
     * path.
     */
    @OnClick({R.id.ll_home_release_material, R.id.ll_home_release_poster, R.id.ll_home_release_product,
            R.id.ll_home_release_video, R.id.ll_home_release_link, R.id.ll_right, R.id.rl_edit_info, R.id.rl_release, R.id.tv_filter})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_home_release_material:
                ARouter.getInstance().build("/activity/ReleaseMaterialA").navigation();
                break;
            case R.id.ll_home_release_poster:
                ARouter.getInstance().build("/activity/releasePosterA").navigation();
                break;
            case R.id.ll_home_release_video:
                ARouter.getInstance().build("/activity/ReleaseVideoA").navigation();
                break;
            case R.id.ll_home_release_link:
                ARouter.getInstance().build("/activity/releaseLinkA").navigation();
                break;
            case R.id.ll_home_release_product:
                // The product screen is the only shortcut here that also receives a type extra,
                // PRODUCT's value.
                ARouter.getInstance().build("/activity/releaseProductA").withInt("type", Resource.PRODUCT.getValue()).navigation();
                break;
            case R.id.ll_right:
                // Opens the video tutorial page at the configured H5 server base in a web screen.
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/tutorial.do?video", "视频教程");
                break;
            case R.id.rl_edit_info:
                ARouter.getInstance().build("/activity/MyStoreA").navigation();
                break;
            case R.id.tv_filter:
                showPopMenu(null);
                break;
            // A token is requested from the file manager each time, before the release sheet
            // opens.
            case R.id.rl_release:
                getService().getFileManager().getStsToken();
                showSimpleBottomSheetGrid();
                break;
        }
    }

    /**
     * Opens a drop-down below the filter label listing every Resource value as a Category whose id
     * and type are both the enum's value. The departs argument is not read.
     */
    public void showPopMenu(final CharSequence[] departs) {
        List<Category> categories = new ArrayList<>();
        for (Resource item : Resource.values()) {
            Category category = new Category();
            category.setName(item.getName());
            category.setId(item.getValue());
            category.setType(item.getValue());
            categories.add(category);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_recyclerview_filter, null, true);
        // Focusable and outside-touchable with a transparent background, so a tap outside or back
        // dismisses it and the dismiss listener removes the dim.
        mPop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setContentView(layout);
        int width = Utils.getDisplayWidth(mContext);
        mPop.setWidth(width);
        // Height grows with the item count: with 9 categories, 9 / 4 = 2, so (2 + 1) × 60 = 180dp
        // plus 40dp, 220dp in all.
        mPop.setHeight(Utils.dip2px(mContext, (categories.size() / 4 + 1) * 60) + Utils.dip2px(mContext, 40));
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown 1dp below the label across the full display width set above.
        mPop.showAsDropDown(tvFilter, 0, Utils.dip2px(mContext, 1));
        // Dims from the label's window y recorded in filterY, with 0.2 passed as the amount;
        // clearDim undoes it on dismiss.
        applyDim(filterY, 0.2f);
        TextView tvClear = layout.findViewById(R.id.tv_clear);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        RecyclerView rvList = layout.findViewById(R.id.rv_list);
        // Clearing sets the shared filter to null and turns the label back to text_dark, then
        // reloads only the current page with an empty filter; other pages pick this up in
        // onPageSelected.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter = null;
                mPop.dismiss();
                tvFilter.setTextColor(getResources().getColor(R.color.text_dark));
                if (!CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setFilter("");
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }
            }
        });
        initCategoryAll(rvList, categories);


    }

    /**
     * Fills the popup grid with three columns and wires item clicks to set the filter.
     */
    private void initCategoryAll(RecyclerView rvList, List<Category> categories) {
        //set adapter
        mAdapter = new CategoryFilterAdapter(R.layout.item_category, categories);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);
        int space = Utils.dip2px(mContext, 10);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A spacing decoration is added when the list has none, which is always the case for the
        // freshly inflated popup list.
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null)
                rvList.addItemDecoration(new GridSpacingItemDecoration(3, space, false));
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(3, space, false));
        }

        // Rows come from setNewData; convert in CategoryFilterAdapter marks the row whose type
        // matches the current filter.
        mAdapter.setNewData(categories);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen category becomes the shared filter, which onPageSelected also applies
                // to other tabs. The label turns main_color to show that a filter is active. Before
                // the pages are built there is no page to reload.
                filter = (Category) adapter.getItem(position);
                mPop.dismiss();
                tvFilter.setTextColor(getResources().getColor(R.color.main_color));
                if (!CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setFilter(String.valueOf(filter.getType()));
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }

            }
        });


    }


    /**
     * Paints the status bar main_color with light icons while this fragment is shown.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.main_color)
                .init();
    }

    /**
     * Builds the release sheet. Admins and users with publish permission get a grid of every type
     * except PRODUCT, SERVICE and COMPANY_SOLUTION, and the custom section; all others get an
     * empty grid with the custom section hidden.
     */
    private void showSimpleBottomSheetGrid() {
        List<Category> categories = new ArrayList<>();
        if (user.getAdmin() || user.publishPermission) {
            for (Resource item : Resource.values()) {
                // These three types are left out of the grid because the sheet has its own rows
                // for them, handled in the platform click listener.
                if (item.getValue() != Resource.PRODUCT.getValue() && item.getValue() != Resource.SERVICE.getValue() && item.getValue() != Resource.COMPANY_SOLUTION.getValue()) {
                    Category category = new Category();
                    // Each grid label is the type name with a fixed prefix character.
                    category.setName("发" + item.getName());
                    category.setId(item.getValue());
                    category.setType(item.getValue());
                    categories.add(category);
                }

            }
        }
        BottomSheetView dialog = new BottomSheetView(mContext, R.layout.layout_recyclerview_add);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("");
        if (user.getAdmin() || user.publishPermission) {
            dialog.findViewById(R.id.ll_custom).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.ll_custom).setVisibility(View.GONE);
        }
        // The sheet itself receives these clicks and reports the view id to the platform listener
        // below.
        dialog.findViewById(R.id.ll_product).setOnClickListener(dialog);
        dialog.findViewById(R.id.ll_service).setOnClickListener(dialog);
        dialog.findViewById(R.id.ll_solution).setOnClickListener(dialog);
        dialog.findViewById(R.id.ll_course).setOnClickListener(dialog);
        dialog.setOnPlatformClickListener(new BottomSheetView.OnSharePlatformClick() {
            @Override
            public void onPlatformClick(int id) {
                // Only a visible row acts. Product, service and solution route to their screens
                // with the matching type; any other visible id, such as the course row, only
                // dismisses the sheet.
                if (dialog.findViewById(id).getVisibility() == View.VISIBLE) {
                    if (id == R.id.ll_product) {
                        ARouter.getInstance().build("/activity/releaseProductA").withInt("type", Resource.PRODUCT.getValue()).navigation();
                    } else if (id == R.id.ll_service) {
                        ARouter.getInstance().build("/activity/ReleaseServiceA").withInt("type", Resource.SERVICE.getValue()).navigation();
                    } else if (id == R.id.ll_solution) {
                        ARouter.getInstance().build("/activity/ReleaseFileA").withInt("type", Resource.COMPANY_SOLUTION.getValue()).navigation();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

        // The grid is filled after show, using the list found inside the shown dialog.
        RecyclerView rvList = dialog.findViewById(R.id.rv_list);
        initCategoryAdd(rvList, categories, dialog);

    }

    /**
     * Fills the sheet grid with four columns; a tap maps the item's type to a Resource constant
     * and opens the matching publishing screen.
     */
    private void initCategoryAdd(RecyclerView rvList, List<Category> categories, Dialog dialog) {
        //set adapter
        CategoryAdapter adapter = new CategoryAdapter(R.layout.item_category_vertical, categories);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(adapter);
        int space = Utils.dip2px(mContext, 10);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null)
                rvList.addItemDecoration(new GridSpacingItemDecoration(4, space, false));
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(4, space, false));
        }

        adapter.setNewData(categories);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The type comes from the captured categories list by position, the same list
                // given to the adapter.
                switch (EnumUtil.getResourceTypeEnumByType(categories.get(position).getType())) {
                    case VIDEO:
                        ARouter.getInstance().build("/activity/ReleaseVideoA").navigation();
                        break;
                    case ARTICLE:
                        ARouter.getInstance().build("/activity/releaseLinkA").navigation();
                        break;
                    case POSTER:
                        ARouter.getInstance().build("/activity/releasePosterA").navigation();
                        break;
                    case FILE:
                        // File and brochure share one screen, told apart by the type extra.
                        ARouter.getInstance().build("/activity/ReleaseFileA").withInt("type", Resource.FILE.getValue()).navigation();
                        break;
                    case CIRCLE_FRIEND:
                        ARouter.getInstance().build("/activity/ReleaseMaterialA").navigation();
                        break;
                    case BROCHURE:
                        ARouter.getInstance().build("/activity/ReleaseFileA").withInt("type", Resource.BROCHURE.getValue()).navigation();
                        break;
                    default:
                        break;
                }
                // The sheet closes after any tap, including a type with no route.
                dialog.dismiss();
            }
        });

    }


    /**
     * Handles the team space reply. On success with a space, the tab items are replaced, the space
     * is cached in App, and tabs and pages are rebuilt when the company list is not empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final SpaceEvent event) {
        // fetchingSpace is reset on both success and failure, also while the fragment is not
        // active, so neither a failed fetch nor a reply missed while away blocks later retries.
        if (event.getEvent() == SpaceEvent.EventType.FETCH_SPACE_SUCCESS
                || event.getEvent() == SpaceEvent.EventType.FETCH_SPACE_FAILED) {
            fetchingSpace = false;
        }
        // The flag reset above runs first; all view work is skipped while the fragment is not
        // active.
        if (!isActive) return;
        switch (event.getEvent()) {
            case FETCH_SPACE_SUCCESS:
                if (event.getSpace() != null) {
                    // The field is refilled even when the new list is empty, so the CardEvent
                    // check then sees no old names while the old pages stay.
                    categories.clear();
                    categories.addAll(event.getSpace().getCompany());
                    App.getInstance().setSpace(event.getSpace());
                    if (!CollectionUtil.isEmpty(event.getSpace().company)) {
                        // Both builders get the same list so tab i and page i stay matched.
                        initMagicIndicator(event.getSpace().getCompany());
                        initFragments(event.getSpace().getCompany());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Overrides the base class handler without calling super. On a user profile reply it updates
     * the user, the header views and the release button, then may refetch the team space.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
        if (!isActive) return;
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:// "获取个人信息成功"
                user = event.getUser();
                // INVISIBLE rather than GONE keeps the edit header's space in the layout when it
                // is hidden.
                if (user.improve) {
                    rlEditInfo.setVisibility(View.VISIBLE);
                } else {
                    rlEditInfo.setVisibility(View.INVISIBLE);
                }
                App.getInstance().setUser(event.getUser());
                Team team = App.getInstance().getTeam();
                if (team != null) {
                    // A team under audit or with status 0 shows the auditing view in place of the
                    // content; with no cached team both views keep their state.
                    if (team.isAuditing() || team.getStatus() == 0) {
                        rlAuditing.setVisibility(View.VISIBLE);
                        rlContent.setVisibility(View.GONE);
                    } else {
                        rlAuditing.setVisibility(View.GONE);
                        rlContent.setVisibility(View.VISIBLE);
                    }
                }
                // The release button is shown to admins and to users with either publish or task
                // permission.
                if (user.getAdmin()) {
                    rlRelease.setVisibility(View.VISIBLE);
                } else {
                    if (user.getPublishPermission() || user.getTaskPermission()) {
                        rlRelease.setVisibility(View.VISIBLE);
                    } else {
                        rlRelease.setVisibility(View.GONE);
                    }
                }
                if (loginUser != null) {
                    //刷新团队空间
                    List<String> new_space = new ArrayList<>();
                    // Names of the space cached in App, or none when no space or company list is
                    // cached.
                    if (App.getInstance().getSpace() != null && !CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())) {
                        for (Space.Item item : App.getInstance().getSpace().getCompany()) {
                            new_space.add(item.getName());
                        }
                    }
                    // Names of the tabs now shown, from the categories field that only a
                    // successful SpaceEvent fills.
                    List<String> old_space = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(categories)) {
                        for (Space.Item item : categories) {
                            old_space.add(item.getName());
                        }
                    }
                    // Requests the team space unless one is already in flight. Note the precedence:
                    // the three && terms group together and are then ORed with fetchingSpace. So
                    // the request is skipped when fetchingSpace is true, or when all of these hold:
                    // pages exist, StringUtil.checkDiffrent returns true for the cached names
                    // against the shown tab names, and the cached company count equals the page
                    // count (or no cached company list exists).
                    if (!CollectionUtil.isEmpty(mFragments) && StringUtil.checkDiffrent(new_space, old_space)
                            && (App.getInstance().getSpace() == null || App.getInstance().getSpace().getCompany() == null || App.getInstance().getSpace().getCompany().size() == mFragments.size())
                            || fetchingSpace) {
                        break;
                    }
                    // fetchingSpace is set right after the call so later CardEvents do not start a
                    // second request. It is cleared only by FETCH_SPACE_SUCCESS or
                    // FETCH_SPACE_FAILED, also when they arrive while the fragment is inactive.
                    getService().getSpaceManager().space();
                    fetchingSpace = true;

                }
                break;
            default:
                break;
        }
    }

    /**
     * After switching or joining a team a logged-in user's card is fetched again; its CardEvent
     * then decides whether to refetch the space. This runs whether or not the fragment is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RegisterEvent event) {
        switch (event.getEvent()) {
            case SWITCH_SUCCESS:
            case JOIN_SUCCESS:
                if (loginUser != null) {
                    getService().getCardManager().fetchCard();
                }
                break;
        }
    }


    /**
     * Serves the prebuilt page instances from the list it was given, which is the outer mFragments
     * object, so counts and positions always follow that list.
     */
    class ViewPager2Adapter extends FragmentStateAdapter {
        List<Fragment> mFragments;

        public ViewPager2Adapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> mFragments) {
            super(fragmentManager, lifecycle);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }


    /**
     * Grid adapter for the filter popup; a row gets the blue highlight only when the shared filter
     * is set and its type equals the row's type.
     */
    class CategoryFilterAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        List<Category> categories = new ArrayList<>();

        public CategoryFilterAdapter(int layoutResId, List<Category> data) {
            super(layoutResId, null);
            categories = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Category item) {
            helper.setText(R.id.tv_cate_name, item.getName());
            if (filter == null || filter.getType() != item.getType()) {
                helper.getView(R.id.ll_category).setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
            } else {
                helper.getView(R.id.ll_category).setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_light));
            }
            ImageView ivCatePic = helper.getView(R.id.iv_cate_pic);
            // The icon is chosen by ResourceUtil from the row's type value.
            ivCatePic.setImageResource(ResourceUtil.getIcon(item.getType()));
        }


    }

    /**
     * Grid adapter for the release sheet; it draws only the name and the icon from ResourceUtil
     * for each type, without selection state.
     */
    class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        List<Category> categories = new ArrayList<>();

        public CategoryAdapter(int layoutResId, List<Category> data) {
            super(layoutResId, null);
            categories = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Category item) {
            helper.setText(R.id.tv_cate_name, item.getName());
            ImageView ivCatePic = helper.getView(R.id.iv_cate_pic);
            ivCatePic.setImageResource(ResourceUtil.getIcon(item.getType()));
        }

    }
}

/*
 * Shows a store screen of goods lists: a MagicIndicator tab strip above a ViewPager2 whose pages
 * are GoodsListFragment instances, one per space item, plus a search box, a type-filter popup,
 * pull-to-refresh and release shortcuts. Without a login user a single local "全部" page with id 0
 * is built. Otherwise the card handler requests the space list, and the SpaceEvent handler
 * rebuilds the tabs and pages from it. Search text, the chosen filter and the refresh and
 * load-more gestures go to the page at viewPager.getCurrentItem() through a cast, so mFragments
 * must hold only GoodsListFragment instances, in the same order as the pager.
 */
package com.dordaria.app.fragment.store;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.ResourceUtil;
import com.dordaria.app.util.Utils;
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
import com.sdk.event.system.MenuEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.StringUtil;
import com.ui.widget.text.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads loginUser, user, isActive, mContext, getService and the dim helpers from BaseFragment. Of
 * these, only user is assigned here, in the card handler.
 */
public class GoodsFragment extends BaseFragment {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rl_edit_info)
    RelativeLayout rlEditInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.ll_home_release_product)
    LinearLayout llHomeReleaseProduct;
    @BindView(R.id.ll_home_release_link)
    LinearLayout llHomeReleaseLink;
    @BindView(R.id.ll_home_release_poster)
    LinearLayout llHomeReleasePoster;
    @BindView(R.id.ll_home_release_video)
    LinearLayout llHomeReleaseVideo;
    @BindView(R.id.ll_home_release_material)
    LinearLayout llHomeReleaseMaterial;
    @BindView(R.id.rl_release)
    RelativeLayout rlRelease;
    @BindView(R.id.rl_auditing)
    RelativeLayout rlAuditing;
    @BindView(R.id.fab_release)
    FloatingActionButton fabRelease;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    /**
     * Kept so onDestroyView can release the view bindings made in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;


    /**
     * Holds the space items from the last successful space fetch. The card handler compares their
     * names with the App-wide space to decide whether to fetch again. The logged-out path does not
     * fill it.
     */
    private List<Space.Item> categories = new ArrayList<>();
    /**
     * One page per tab, in tab order. The adapter is given this same list instance, so clearing it
     * in initFragments also empties the list the previous adapter reads.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Stays null until initFragments first receives a non-empty list.
     */
    private ViewPager2Adapter mViewPagerAdapter = null;
    /** The page callback initMagicIndicator registered last; a rebuild replaces it. */
    private ViewPager2.OnPageChangeCallback pageCallback;


    /**
     * Window y of tvFilter, captured after the first layout pass and passed to applyDim when the
     * filter popup opens. It is still 0 if the popup opens before layout.
     */
    int filterY = 0;


    /**
     * True while a space() request sent from the card handler is pending, so a second one is not
     * sent. A space success or failure clears it, even one that arrives while inactive.
     */
    private boolean fetchingSpace = false;

    public GoodsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        // Binding has to happen here, before onActivityCreated touches any of the @BindView
        // fields.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Checks storage permission before loading. onFinish and onGuarantee both request the
        // banner, but only onGuarantee also requests the space list. onClose and onDeny do
        // nothing.
        HiPermission.create(getActivity())
                .animStyle(R.style.PermissionAnimFade)
                .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        // This path loads only the banner. With a login user, the card handler can
                        // still request the space list later.
                        getService().getDataManager().banner();

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        getService().getDataManager().banner();

                        //获取空间列表
                        getService().getSpaceManager().space();
                    }

                    @Override
                    public void onNoShow(String permissionName, int position) {
                        MyLog.getLogger("").d("noshow:" + permissionName);
                        // Builds the explanation text with the permission name, and offers a
                        // shortcut to the system settings for this app.
                        String msg = String.format("由于体慧APP无法获取%s权限, 不能正常运行, 请开启权限后再使用。 ", permissionName);
                        alertContentDialog(getActivity(), 0, "提示", msg, "设置", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Uri.fromParts gives a "package:" URI carrying this app's package
                                // name, which is the form the app-details settings screen expects.
                                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                    }
                });
        // The position is only known after layout. The listener removes itself, so filterY is
        // captured only from the first layout pass.
        tvFilter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int[] location = new int[2];
                tvFilter.getLocationInWindow(location);
                int[] location1 = new int[2];
                tvFilter.getLocationOnScreen(location1);
                tvFilter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Index 1 of getLocationInWindow is the y coordinate, measured from the window's
                // top.
                filterY = location[1];
            }
        });


        // With no login user, nothing is fetched. The release panel is hidden and one local item,
        // id 0, named "全部", becomes the only tab and page, so the pager holds
        // GoodsListFragment.newInstance(0).
        if (loginUser == null) {
            rlRelease.setVisibility(View.GONE);
            Space.Item category = new Space.Item();
            category.setId(0L);
            category.setName("全部");

            List<Space.Item> items = new ArrayList<>();
            items.add(category);
            // Tabs are built first and pages second. The page callback registered here reads
            // mFragments, and initFragments fills that list before it sets the adapter.
            initMagicIndicator(items);
            initFragments(items);
        }

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能


        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always reloads the banner. The current page also receives
                // refreshLayout, so that page does the actual reload.
                getService().getDataManager().banner();
                // Before any page exists, only the banner request happens and no page receives the
                // layout.
                if (!CollectionUtil.isEmpty(mFragments) && viewPager != null) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is handed to the current page only. With no pages it is not passed on.
                if (!CollectionUtil.isEmpty(mFragments) && viewPager != null) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).loadMore(refreshLayout);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box resets the search and reloads. Typed text is applied only
                // through the editor action below. Like refresh, it does nothing before any page.
                if (TextUtils.isEmpty(s.toString()) && !CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setSearch(s.toString());
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }
            }
        });

        // Any editor action applies the current text as the search on the current page, once
        // pages exist. Returning false lets the default action handling continue.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setSearch( v.getText().toString());
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }

                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The filter entry is shown only with a login user. The check repeats on every resume, so
        // it follows login changes.
        if (loginUser != null) {
            tvFilter.setVisibility(View.VISIBLE);
        } else {
            tvFilter.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after super has torn down the view.
        unbinder.unbind();

        // Removes any dim left behind by the filter popup. The popup's dismiss listener also calls
        // clearDim.
        clearDim();
    }


    /**
     * 初始化ViewPager的Adapter和framents
     *
     * @param categories 分类
     */
    private void initFragments(List<Space.Item> categories) {

        // A null or empty list leaves the existing pages and adapter untouched.
        if (!CollectionUtil.isEmpty(categories)) {
            // The list is cleared in place rather than replaced, so mFragments keeps its identity.
            mFragments.clear();
            for (Space.Item category : categories) {
                // Each page receives its space item's id. The logged-out "全部" item passes 0.
                GoodsListFragment fragment = GoodsListFragment.newInstance(category.getId());
                mFragments.add(fragment);
            }
            // A new adapter is created on every rebuild. It uses the child fragment manager and
            // this fragment's lifecycle, so the pages belong to this fragment.
            mViewPagerAdapter = new ViewPager2Adapter(getChildFragmentManager(), getLifecycle(), mFragments);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(mViewPagerAdapter);
        }
    }

    /**
     * Rebuilds the tab strip from the given items, creating a new CommonNavigator on every call.
     * It then swaps the page callback that links the pager to the strip and reapplies the filter
     * on selection.
     */
    private void initMagicIndicator(final List<Space.Item> categories) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list yields zero tabs rather than a failure.
                return categories == null ? 0 : categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is an indicator_title_view inside a badge wrapper. Its label comes from
                // the item's name at the same index as the page.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.indicator_title_view);
                LinearLayout llIndicator = commonPagerTitleView.findViewById(R.id.ll_indicator);
                final TextView title = commonPagerTitleView.findViewById(R.id.tv_recommend_label);
                final ImageView titleBadge = commonPagerTitleView.findViewById(R.id.iv_tab_indicator);
                title.setText(categories.get(index).getName());
                llIndicator.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager to that page. The page callback then
                        // updates the strip and applies the filter.
                        viewPager.setCurrentItem(index);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                    }

                    // The tab being left turns normal weight and gray, and the tab being entered
                    // turns bold and dark. Both stay at 16sp, so only weight and color change.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                        title.setTextColor(getResources().getColor(R.color.text_gray));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                        title.setTextColor(getResources().getColor(R.color.text_dark));
                    }


                });
                badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed 25dp-wide line (MODE_EXACTLY), 3dp high with 3dp rounded ends,
                // offset by 20 from the bottom. Its start edge accelerates and its end edge
                // decelerates during a swipe.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(20F);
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

        // ViewPager2 does not drive the MagicIndicator by itself, so scroll, select and state
        // events are forwarded, by one callback: a rebuild replaces the one registered before.
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager.registerOnPageChangeCallback(pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);

                // With no filter, every selected page has its filter cleared and reloads. With a
                // filter, a page reloads only when its stored filter differs. For example, with
                // filter type 3, a page holding "3" is left alone, while a page holding "" is set
                // to "3" and refreshed.
                if (filter == null) {
                    ((GoodsListFragment) mFragments.get(position)).setFilter("");
                    ((GoodsListFragment) mFragments.get(position)).refresh(refreshLayout);
                } else {
                    if (mFragments.get(position) != null && !String.valueOf(filter.getType()).equals(((GoodsListFragment) mFragments.get(position)).getFilter())) {
                        ((GoodsListFragment) mFragments.get(position)).setFilter(filter.getType() + "");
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
     * 缓存Adapter
     */
    class ViewPager2Adapter extends FragmentStateAdapter {

        List<Fragment> mFragments;

        public ViewPager2Adapter(FragmentManager fm, Lifecycle lifecycle, List<Fragment> fragments) {
            super(fm, lifecycle);
            mFragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance, so the object the pager shows is the same one the outer
            // class casts and calls.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    /**
     * Routes taps to ARouter screens, the filter drawer or the tutorial page. Of the release
     * entries, only the product entry passes a type extra, Resource.PRODUCT's value.
     */
    @OnClick({R.id.rl_edit_info, R.id.ll_home_release_product, R.id.ll_home_release_link, R.id.ll_home_release_video, R.id.ll_home_release_poster, R.id.tv_filter, R.id.ll_right, R.id.ll_home_release_material})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_info:
                ARouter.getInstance().build("/activity/MyStoreA").navigation();
                break;

            case R.id.ll_home_release_product:
                //发布商品
                ARouter.getInstance().build("/activity/releaseProductA")
                        .withInt("type", Resource.PRODUCT.getValue())
                        .navigation();
                break;
            case R.id.ll_home_release_link:
                //发布链接
                ARouter.getInstance().build("/activity/releaseLinkA")
                        .navigation();
                break;
            case R.id.ll_home_release_poster:
                //发布海报
                ARouter.getInstance().build("/activity/releasePosterA")
                        .navigation();
                break;
            case R.id.ll_home_release_video:
                //发布视频
                ARouter.getInstance().build("/activity/ReleaseVideoA")
                        .navigation();
                break;
            case R.id.ll_home_release_material:
                ARouter.getInstance().build("/activity/ReleaseMaterialA")
                        .navigation();
                break;
            case R.id.tv_filter:
                // The filter label does not open showPopMenu. It posts OPEN_RIGHT_DRAWER with a
                // null first argument for whichever subscriber handles menus.
                EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.OPEN_RIGHT_DRAWER));
                break;
            case R.id.ll_right:
                // The tutorial URL is AppConstants.SERVER_H5 plus a fixed path, opened in
                // WebUrlActivity with a fixed title.
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/tutorial.do?video", "视频教程");

                break;


        }
    }

    /**
     * mPop holds the popup from the latest showPopMenu call, and the clear and item handlers
     * dismiss it. filter is the Category picked there, or null when cleared or never picked.
     * onPageSelected and CategoryFilterAdapter read it.
     */
    PopupWindow mPop;
    Category filter;

    public void showPopMenu(final CharSequence[] departs) {

        // Builds one Category per Resource value, with id and type both set to that value, so the
        // filter grid lists every resource type.
        List<Category> categories = new ArrayList<>();
        for (Resource type : Resource.values()) {
            Category category = new Category();
            category.setName(type.getName());
            category.setId(type.getValue());
            category.setType(type.getValue());
            categories.add(category);
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.layout_recyclerview_filter, null, true);
        mPop = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setContentView(menuView);
        mPop.setWidth(Utils.getDisplayWidth(mContext));
        // Height is 60dp per started row of four plus 40dp. For example, 5 types give 5 / 4 = 1,
        // so 60 × 2 + 40 = 160dp.
        mPop.setHeight(Utils.dip2px(mContext, 60 * (1 + categories.size() / 4)) + Utils.dip2px(mContext, 40));
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        // A background drawable is set so that, together with outside-touchable, a tap outside
        // closes the popup. Being transparent, it leaves the layout's own look.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Drops just below the filter label, 1dp lower, across the full display width.
        mPop.showAsDropDown(tvFilter, 0, Utils.dip2px(mContext, 1));

        // Dims the screen, using the y captured after first layout. The dismiss listener below
        // undoes it.
        applyDim(filterY, 0.2f);


        final TextView tvClear = menuView.findViewById(R.id.tv_clear);


        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                clearDim();
            }
        });


        RecyclerView rvList = menuView.findViewById(R.id.rv_list);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing resets filter to null, closes the popup and restores the label color.
                // The current page gets an empty filter and reloads. Other pages catch up through
                // onPageSelected when they are shown.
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

    CategoryFilterAdapter mAdapter;

    private void initCategoryAll(RecyclerView rvList, List<Category> categories) {
        // A new adapter is created each time the popup opens, so the selected highlight reflects
        // the current filter.
        mAdapter = new CategoryFilterAdapter(R.layout.item_category, categories);

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);
        int spacing = Utils.dip2px(mContext, 10);

        int spanCount = 3;
        rvList.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        // Adds the 10dp grid spacing when the list has no decoration yet, so it is not stacked
        // twice.
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null) {
                rvList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
            }
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        }

        // The base adapter was given null data, so this call loads the rows.
        mAdapter.setNewData(categories);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped type as the filter and marks the label in the main color. The
                // current page receives the type as text, for example type 2 becomes "2", and
                // reloads.
                filter = (Category) adapter.getItem(position);

                mPop.dismiss();

                tvFilter.setTextColor(getResources().getColor(R.color.main_color));
                if (!CollectionUtil.isEmpty(mFragments)) {
                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).setFilter(filter.getType() + "");

                    ((GoodsListFragment) mFragments.get(viewPager.getCurrentItem())).refresh(refreshLayout);
                }
            }
        });
    }


    @Override
    public void initImmersionBar() {
        // Sets the status bar to the main color with light icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.main_color)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final SpaceEvent event) {
        // Either result of a space fetch ends the pending state, also one that arrives while the
        // fragment is not active, so the card handler may request again.
        if (event.getEvent() == SpaceEvent.EventType.FETCH_SPACE_SUCCESS
                || event.getEvent() == SpaceEvent.EventType.FETCH_SPACE_FAILED) {
            fetchingSpace = false;
        }
        if (!isActive) {
            return;
        }
        // Only a successful fetch with a non-null space acts. categories and the App-wide space
        // are updated even when the company list is empty. Tabs and pages are rebuilt only when it
        // is not empty.
        switch (event.getEvent()) {
            case FETCH_SPACE_SUCCESS:
                if (event.getSpace() != null) {
                    categories.clear();
                    categories.addAll(event.getSpace().getCompany());
                    App.getInstance().setSpace(event.getSpace());
                    if (!CollectionUtil.isEmpty(event.getSpace().company)) {
                        initMagicIndicator(event.getSpace().getCompany());
                        initFragments(event.getSpace().getCompany());
                    }
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RegisterEvent event) {
        // After switching or joining succeeds with a login user, the card is fetched again. That
        // leads to the card handler, which may request the space list. Unlike the card handler,
        // this one runs while inactive too.
        switch (event.getEvent()) {
            case SWITCH_SUCCESS:
            case JOIN_SUCCESS:
                if (loginUser != null) {
                    getService().getCardManager().fetchCard();
                }
                break;

            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
        if (!isActive) {
            return;
        }
        // Only FETCH_DATA_SUCCESS is handled, and only while the fragment is active.
        switch (event.getEvent()) {

            case FETCH_DATA_SUCCESS:
                user = event.getUser();

                // improve shows the edit-info entry. Otherwise the entry becomes INVISIBLE, which
                // keeps its space in the layout.
                if (user.improve) {
                    rlEditInfo.setVisibility(View.VISIBLE);
                } else {
                    rlEditInfo.setVisibility(View.INVISIBLE);
                }

                App.getInstance().setUser(event.getUser());
                Team team = App.getInstance().getTeam();
                if (team != null) {
                    // A team under audit, or with status 0, sees the audit panel instead of the
                    // content. With no team, both panels keep their current visibility.
                    if (team.isAuditing() || team.getStatus() == 0) {
                        rlAuditing.setVisibility(View.VISIBLE);
                        rlContent.setVisibility(View.GONE);
                    } else {
                        rlAuditing.setVisibility(View.GONE);
                        rlContent.setVisibility(View.VISIBLE);
                    }
                }

                // Release shortcuts are shown to admins and to users with publish or task
                // permission, and hidden otherwise.
                if (user.getAdmin()) {
                    rlRelease.setVisibility(View.VISIBLE);
                } else if (user.getPublishPermission() || user.getTaskPermission()) {
                    rlRelease.setVisibility(View.VISIBLE);
                } else {
                    rlRelease.setVisibility(View.GONE);
                }


                if (loginUser != null) {
                    // Collects the names of the App-wide space items and of the items that built
                    // the current tabs, so the two can be compared.
                    List<String> spaceList = new ArrayList<>();
                    if (App.getInstance().getSpace() != null && !CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())) {
                        for (Space.Item item : App.getInstance().getSpace().getCompany()) {
                            spaceList.add(item.getName());
                        }
                    }

                    List<String> categoriesList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(categories)) {
                        for (Space.Item item : categories) {
                            categoriesList.add(item.getName());
                        }
                    }

                    // Fetches again when there are no pages, when StringUtil.checkDiffrent returns
                    // false for the two name lists, or when the App-wide company count differs
                    // from the page count. For example, 3 companies against the single logged-out
                    // page triggers a fetch. fetchingSpace stops a second request until a space
                    // result arrives.
                    if (CollectionUtil.isEmpty(mFragments) || !StringUtil.checkDiffrent(spaceList, categoriesList) || (App.getInstance().getSpace() != null && App.getInstance().getSpace().getCompany() != null && App.getInstance().getSpace().getCompany().size() != mFragments.size())) {
                        if (!fetchingSpace) {
                            //获取空间列表
                            getService().getSpaceManager().space();
                            fetchingSpace = true;
                        }
                    }
                }


                break;
        }
    }


    /**
     * Shows a name and a type icon from ResourceUtil.getIcon. The base receives null data, and the
     * rows come from whatever data the base adapter is later given. The categories field only
     * keeps the constructor's list.
     */
    class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
        List<Category> categories = new ArrayList<>();

        public CategoryAdapter(int layoutRes, List<Category> data) {
            super(layoutRes, null);
            this.categories = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Category item) {
            helper.setText(R.id.tv_cate_name, item.getName());

            ImageView ivCate = helper.getView(R.id.iv_cate_pic);
            ivCate.setImageResource(ResourceUtil.getIcon(item.getType()));
        }
    }

    /**
     * Same rows as CategoryAdapter, plus a background that marks the tile whose type matches the
     * current filter.
     */
    class CategoryFilterAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
        List<Category> categories = new ArrayList<>();

        public CategoryFilterAdapter(int layoutRes, List<Category> data) {
            super(layoutRes, null);
            this.categories = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Category item) {
            helper.setText(R.id.tv_cate_name, item.getName());

            // Matches by type, so only the chosen type's tile gets the light blue background, and
            // every other tile is gray.
            if (filter != null && filter.getType() == item.getType()) {
                helper.getView(R.id.ll_category).setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_light));
            } else {
                helper.getView(R.id.ll_category).setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
            }
            ImageView ivCate = helper.getView(R.id.iv_cate_pic);
            ivCate.setImageResource(ResourceUtil.getIcon(item.getType()));
        }
    }
}

/*
 * Shows the signed-in user's team dashboard: team name, code and role, an audit-state panel, a
 * banner carousel and a two-column grid of module shortcuts. refresh() asks the service layer for
 * card and banner data, and the EventBus handlers below take the results on the main thread. The
 * CardEvent handler stores the fresh user and calls initData, which fills the header and rebuilds
 * the module list through initModules; the BannerEvent handler turns banner items into Banner
 * objects for initBanner. onResume repaints the header from the app-wide team. Bound views exist
 * only between onCreateView and onDestroyView, so view access belongs in that window.
 */
package com.dordaria.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.ui.department.DepartmentActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.ClipboardUtils;
import com.dordaria.app.util.ShareUtil;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.GlideCircleTransform;
import com.dordaria.app.widget.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.system.Banner;
import com.sdk.bean.system.BannerList;
import com.sdk.bean.task.Task;
import com.sdk.bean.team.Team;
import com.sdk.event.card.CardEvent;
import com.sdk.event.system.CounterEvent;
import com.sdk.event.system.MenuEvent;
import com.sdk.event.tianyan.BannerEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.stx.xhb.xbanner.XBanner;
import com.ui.widget.IconFontTextView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greendao.global.User;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the dashboard screen, acts as the ShareUtil.CustomListener whose callback opens a poster
 * preview.
 */
public class DashboardFragment extends BaseFragment
        implements ShareUtil.CustomListener {

    @BindView(R.id.iv_unread)
    ImageView ivUnread;
    @BindView(R.id.fl_company)
    FrameLayout flCompany;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.rl_auditing)
    RelativeLayout rlAuditing;
    /**
     * Carousel whose size, click handling and image loading are all set up in initBanner each time
     * banner data arrives.
     */
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.tv_close_banner)
    IconFontTextView tvCloseBanner;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.my_avatar)
    RadiusImageView myAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_invite_team)
    LinearLayout llInviteTeam;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_team_no)
    TextView tvTeamNo;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.ll_team)
    LinearLayout llTeam;
    /**
     * Wraps the dashboard content; it is hidden entirely while the team is under audit, and its
     * pull gesture re-runs refresh().
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_invite_team)
    TextView tvInviteTeam;
    @BindView(R.id.ll_invite_member)
    LinearLayout llInviteMember;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    /**
     * Module grid, filled by initModules with two columns.
     */
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;

    /**
     * Module labels, paired by index with icons; the same strings are the case labels in
     * PicAdapter's click switch, so a label change must be made in both places.
     */
    private static final String[] keys = {"营销素材库", "获客管理", "营销数据", "小程序名片"};
    /**
     * Must stay the same length as keys, because initData walks both arrays with one index.
     */
    private static final int[] icons = {R.drawable.ic_home_material, R.drawable.ic_home_customer, R.drawable.ic_home_data, R.drawable.ic_home_mini};

    /**
     * Created on the first initModules call and kept for the fragment's lifetime, so it outlives a
     * recreated view and is reattached to the new grid.
     */
    PicAdapter mAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The Unbinder is kept so onDestroyView can clear every bound field and click listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because onActivityCreated follows onCreateView, so the bound views already
        // exist when data starts arriving.
        refresh();
        // Only pull-to-refresh is used; the spinner is stopped when a CardEvent arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header fields are only painted for a logged-in user; without one they keep whatever they
        // showed before.
        if (loginUser != null) {
            Team team = App.getInstance().getTeam();
            if (team != null) {
                tvCompanyName.setText(team.getName());
                tvTeamNo.setText(team.getTeamCode());
                tvRole.setText(team.getCompanyLevel().getName());
                // The admin suffix overwrites the plain level name set on the line before.
                if (user.getAdmin()) {
                    tvRole.setText(team.getCompanyLevel().getName() + "-管理员");
                }
                // A team under audit or with status 0 swaps the whole refresh layout for the
                // auditing panel, so no dashboard content can be reached until that changes.
                if (team.isAuditing() || team.getStatus() == 0) {
                    rlAuditing.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    rlAuditing.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With no team only the name is cleared; team code and role keep their previous
                // text.
                tvCompanyName.setText("");
            }
        }
    }

    /**
     * 处理切换、加入成功消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RegisterEvent event) {
        // After switching or joining a team the card is fetched again, so the header and modules
        // repaint for the new team through the CardEvent handler.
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
     * Starts both requests the screen needs; with no logged-in user nothing is requested.
     */
    private void refresh() {
        if (loginUser != null) {
            getService().getCardManager().fetchCard();
            getService().getDataManager().banner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.ll_user, R.id.ll_invite_team, R.id.ll_invite_member, R.id.fl_company, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_company://企业切换
                // Company switching is handled by the host, which opens its left drawer on this
                // event.
                EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.OPEN_LEFT_DRAWER));
                break;
            case R.id.ll_user://个人名片
                ARouter.getInstance().build("/activity/MyStoreA").navigation();
                break;
            case R.id.ll_invite_team://邀请团队or门店
                ARouter.getInstance().build("/activity/InviteEmployeeA")
                        .withInt("type", 1).navigation();
                break;
            case R.id.ll_invite_member://邀请成员
                ARouter.getInstance().build("/activity/InviteEmployeeA").navigation();
                break;
            case R.id.tv_copy:
                // Copies whatever team code is on screen, which is empty until a team has been
                // shown.
                ClipboardUtils.copyTextToBoard(getActivity(), tvTeamNo.getText().toString(), "已复制");
                break;
        }
    }

    @Override
    public void customeClick(Object object) {
        // The callback object must be a Task; anything else fails the cast with a
        // ClassCastException.
        ARouter.getInstance().build("/activity/PosterPreviewA")
                .withInt("postType", Resource.PRODUCT.getValue())
                .withLong("resourceId", ((Task) object).getMaterialId()).navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CounterEvent event) {
        switch (event.getEvent()) {
            case COUNTER_CHANGE:
                if (!CollectionUtil.isEmpty(event.getCounters())) {
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
        // Stops the refresh spinner for every card event, success or not, before the switch; the
        // null check covers events that arrive after unbinding cleared the field.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:
                if (event.getUser() != null) {
                    //记录刷新后用户信息
                    user = event.getUser();
                    initData(user);
                    App.getInstance().setUser(user);
                }
                break;
        }
    }

    private void initData(User user) {
        if (user != null) {
            // Looks up the team for this specific user, unlike onResume, which asks App for its
            // current team.
            Team team = App.getInstance().getTeam(user);
            if (team != null) {
                tvCompanyName.setText(team.getName());
                tvTeamNo.setText(team.getTeamCode());
                tvRole.setText(team.getCompanyLevel().getName());
                if (user.getAdmin()) {
                    tvRole.setText(team.getCompanyLevel().getName() + "-管理员");
                }
                if (team.isAuditing() || team.getStatus() == 0) {
                    rlAuditing.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    rlAuditing.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // The base tiles, in keys order, are shown to every user with a team.
                List<Module> list = new ArrayList<>();
                for (int i = 0; i < keys.length; i++) {
                    Module module = new Module();
                    module.type = keys[i];
                    module.icon = icons[i];
                    list.add(module);
                }
                // Admins get extra tiles: level 10 adds the store tile, level 1 the agent tile,
                // and all admins get the member tile last. For example, a level 10 admin sees 4 +
                // 1 + 1 = 6 tiles in three grid rows, while a non-admin sees 4 in two rows.
                if (user.getAdmin()) {
                    // Any level other than 100, 10 or 1 falls through with no change, leaving
                    // llInviteTeam and its text as they were.
                    switch (team.getCompanyLevel().getLevel()) {
                        case 100:
                            llInviteTeam.setVisibility(View.GONE);
                            break;
                        case 10:
                            tvInviteTeam.setText("邀请门店");
                            llInviteTeam.setVisibility(View.VISIBLE);
                            Module storeModule = new Module();
                            storeModule.type = "门店管理";
                            storeModule.icon = R.drawable.ic_home_store;
                            list.add(storeModule);
                            break;
                        case 1:
                            tvInviteTeam.setText("邀请代理商");
                            llInviteTeam.setVisibility(View.VISIBLE);
                            Module agentModule = new Module();
                            agentModule.type = "代理商管理";
                            agentModule.icon = R.drawable.ic_home_agent;
                            list.add(agentModule);
                            break;
                    }
                    Module memberModule = new Module();
                    memberModule.type = "成员管理";
                    memberModule.icon = R.drawable.ic_home_member;
                    list.add(memberModule);
                }
                initModules(rcvImg, list);
            } else {
                tvCompanyName.setText("");
            }
            // Name and avatar are set even when the user has no team.
            tvUserName.setText(user.getUsername());
            // The avatar load is skipped once the host activity is finishing.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(user.getLogo())
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.drawable.default_my_avatar)
                        .into(myAvatar);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field, so code that runs after this, such as late event handlers,
        // finds them null.
        unbinder.unbind();
    }

    /**
     * 获取banner
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BannerEvent event) {
        // Banner events are dropped while isActive is false, so the banner keeps its last content.
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:
                // A missing list and an empty list both hide the whole banner frame.
                if (event.getBannerList() == null || CollectionUtil.isEmpty(event.getBannerList().bannerList)) {
                    flBanner.setVisibility(View.GONE);
                } else {
                    List<Banner> list = new ArrayList<>();
                    // Each item's img becomes the banner image and its url the click target.
                    for (BannerList.BannerItem item : event.getBannerList().bannerList) {
                        Banner banner = new Banner();
                        banner.setBannerImage(item.img);
                        banner.setTargetObjUrl(item.url);
                        list.add(banner);
                    }
                    initBanner(list);
                    flBanner.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner(final List<Banner> banners) {
        // The banner spans the screen minus 20dp, and its height is that width divided by a fixed
        // ratio, truncated by the int cast; for example a width of 710px gives 710 / 2.7307... =
        // 260px.
        int width = Utils.getDisplayWidth(getActivity()) - Utils.dip2px(getActivity(), 20);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, (int) (width / 2.730769230769231));
        banner.setLayoutParams(lp);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                String targetObjUrl = ((Banner) model).getTargetObjUrl();
                if (!TextUtils.isEmpty(targetObjUrl)) {
                    // Targets not starting with "http" (which also covers "https") are treated as
                    // relative and prefixed with AppConstants.SERVER_H5; an empty target makes the
                    // click do nothing.
                    if (!targetObjUrl.startsWith("http")) {
                        targetObjUrl = AppConstants.SERVER_H5 + targetObjUrl;
                    }
                    WebUrlActivity.invoke(mContext, targetObjUrl, "");
                }
            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // default_img is shown both while loading and when the load fails.
                Glide.with(getActivity()).load(((Banner) model).getBannerImage()).placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img).into((ImageView) view);
            }
        });
        // The item layout's root must be an ImageView, because loadBanner casts the view it is
        // given.
        banner.setBannerData(R.layout.layout_radius_imageview, banners);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A grid tile: icon is a drawable resource id, and type is the label that the click switch
     * dispatches on.
     */
    class Module {
        int icon;
        String type;
    }

    class PicAdapter extends BaseQuickAdapter<Module, BaseViewHolder> {
        List<Module> modules = new ArrayList<>();

        public PicAdapter(int layoutResId, List<Module> data) {
            // The base adapter starts with no rows; the rows shown come from setNewData in
            // initModules.
            super(layoutResId, null);
            modules = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Module item) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            helper.getView(R.id.iv_pic).setLayoutParams(lp);
            // The click handler reads the module from this tag rather than from item, and the tag
            // is rewritten on every bind, so a recycled view always acts for the tile it currently
            // shows.
            helper.getView(R.id.iv_pic).setTag(item);

            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(item.icon).into((ImageView) helper.getView(R.id.iv_pic));
            }
            helper.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Module module = (Module) v.getTag();
                    if (module == null) {
                        return;
                    }
                    // Labels without a case do nothing. The first three post SWITCH_TAB with tab
                    // index 1, 2 or 3 for the host to act on.
                    switch (module.type) {
                        case "营销素材库":
                            EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.SWITCH_TAB, 1));
                            break;
                        case "获客管理":
                            EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.SWITCH_TAB, 2));
                            break;
                        case "营销数据":
                             EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.SWITCH_TAB, 3));
                            break;
                        case "小程序名片":
                             ARouter.getInstance().build("/activity/MyQrcodePreviewA").navigation();
                            break;
                        case "成员管理":
                            // Only this case uses the Intent built above; the others navigate
                            // through EventBus or ARouter.
                            intent.setClass(mContext, DepartmentActivity.class);
                            startActivity(intent);
                            break;
                        // Agent and store management open the same company list route.
                        case "代理商管理":
                        case "门店管理":
                            ARouter.getInstance().build("/activity/CompanyListA").navigation();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the grid only when the adapter is empty, the module count has changed or the grid is
     * a new view (made again after onDestroyView). A list with the same count keeps the items
     * already shown.
     */
    private void initModules(RecyclerView rvList, List<Module> modules) {
        if (mAdapter == null) {
            mAdapter = new PicAdapter(R.layout.item_module, modules);
        }
        if (CollectionUtil.isEmpty(mAdapter.getData()) || mAdapter.getData().size() != modules.size()
                || rvList.getAdapter() != mAdapter) {
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            rvList.setAdapter(mAdapter);
            int spacing = Utils.dip2px(mContext, 10);
            // A new two-column layout manager is set on every rebuild.
            rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
            // A spacing decoration is added only when the list has none, so repeated rebuilds do
            // not stack extra 10dp gaps.
            if (rvList.getItemDecorationCount() > 0) {
                if (rvList.getItemDecorationAt(0) == null) {
                    rvList.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
                }
            } else {
                rvList.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
            }
            // Replaces the adapter's rows with the new list, so the grid shows exactly these
            // modules.
            mAdapter.setNewData(modules);
        }
    }
}

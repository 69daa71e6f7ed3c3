/*
 * Builds and drives the profile tab. onCreateView inflates fragment_mine and binds the views with
 * ButterKnife. The screen is then filled from EventBus events, not from direct calls:
 * onActivityCreated creates the two badges and posts the counters already held, onResume asks the
 * counter and card managers to refresh, and the @Subscribe handlers apply the CardEvent and
 * CounterEvent results on the main thread. The inherited user field is replaced on each successful
 * card fetch and is read later by the click handler and the dialogs. onViewClicked sends each
 * tapped view to a router path, an H5 page, a dialog or the clipboard.
 */
package com.dordaria.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dordaria.app.util.ScreenShotUtils;
import com.dordaria.app.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pedant.SweetAlert.PcLoginAlertDialog;
import com.pedant.SweetAlert.ServiceAlertDialog;
import com.pedant.SweetAlert.WorkWxServiceAlertDialog;
import com.sdk.bean.system.Banner;
import com.sdk.bean.team.Team;
import com.sdk.bean.user.Ad;
import com.sdk.event.card.CardEvent;
import com.sdk.event.system.CounterEvent;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.DateUtil;
import com.stx.xhb.xbanner.XBanner;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    @BindView(R.id.my_avatar)
    ImageView myAvatar;
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_team_score)
    TextView tvTeamScore;
    @BindView(R.id.tv_jifen_value)
    TextView tvJifenValue; // 我的积分
    @BindView(R.id.rl_content)
    RelativeLayout rlContent; // 非审核中 显示
    @BindView(R.id.rl_auditing)
    RelativeLayout rlAuditing; // 审核中 显示
    @BindView(R.id.tv_invite_team)
    TextView tvInviteTeam; // 邀请门店 / 邀请代理商
    @BindView(R.id.tv_invite_more)
    TextView tvInviteMore;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.iv_sub_team)
    ImageView ivSubTeam;
    @BindView(R.id.fl_sub_team)
    FrameLayout flSubTeam;
    @BindView(R.id.iv_unread)
    ImageView ivUnread;
    @BindView(R.id.iv_aduit)
    ImageView ivAduit;
    @BindView(R.id.fl_audit)
    FrameLayout flAudit;
    /**
     * Created in onActivityCreated only when loginUser is set and bound to flAudit. COUNTER_CHANGE
     * writes the audit_card count into it.
     */
    Badge badge; // 待审核名片数
    @BindView(R.id.tv_team_no)
    TextView tvTeamNo;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.rl_my_card)
    RelativeLayout rlMyCard;
    @BindView(R.id.rl_member)
    LinearLayout rlMember;
    @BindView(R.id.ll_admin)
    LinearLayout llAdmin;// 管理员 显示
    @BindView(R.id.rl_sub_team)
    LinearLayout rlSubTeam;
    @BindView(R.id.ll_invite_agent)
    LinearLayout llInviteAgent;
    @BindView(R.id.ll_invite_user)
    LinearLayout llInviteUser;
    @BindView(R.id.ll_team)
    LinearLayout llTeam;
    @BindView(R.id.ll_jifen)
    LinearLayout llJifen;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_netdisk_class)
    LinearLayout rlNetdiskClass;
    @BindView(R.id.rl_my_collectinfo)
    RelativeLayout rlMyCollectinfo;
    @BindView(R.id.rl_my_forward)
    RelativeLayout rlMyForward;
    @BindView(R.id.rl_my_release)
    RelativeLayout rlMyRelease;
    @BindView(R.id.rl_material_tag)
    LinearLayout rlMaterialTag;
    @BindView(R.id.rl_my_disturb)
    RelativeLayout rlMyDisturb;
    @BindView(R.id.rl_team_profile)
    LinearLayout rlTeamProfile;
    @BindView(R.id.rl_jifen_store)
    RelativeLayout rlJifenStore;
    @BindView(R.id.rl_upgrade)
    RelativeLayout rlUpgrade;
    @BindView(R.id.rl_create_mini)
    RelativeLayout rlCreateMini;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.rl_pc_login)
    RelativeLayout rlPcLogin;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.iv_service)
    RadiusImageView ivService;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.iv_ad)
    ImageView ivAd;

    /**
     * Holds the binding made in onCreateView. onDestroyView releases it, so bound views must not
     * be touched after that point.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Badges need a Context and the bound frame layouts, so they are made here, after the view
        // exists. With no loginUser neither badge is created, and no counters are posted.
        if (loginUser != null) {
            badge = new BadgeView(getContext()).bindTarget(flAudit);
            badge.setGravityOffset(0, 0, true);

            badgeTeam = new BadgeView(getContext()).bindTarget(flSubTeam);
            badgeTeam.setGravityOffset(0, 0, true);
            // Posts the counters the counter manager already holds, so the badges can show them at
            // once. The refresh started in onResume replaces them later.
            EventBus.getDefault().post(new CounterEvent(CounterEvent.EventType.COUNTER_CHANGE, null, getService().getCounterManager().getCounters()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the tab starts a counter refresh and a card fetch. Their results arrive
        // as CounterEvent and CardEvent. Until then the company name is set from the cached user.
        if (loginUser != null) {
            getService().getCounterManager().updateCounters();
            getService().getCardManager().fetchCard();
            tvCompany.setText(user.getCompanyName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView, after the base class has handled
        // view teardown.
        unbinder.unbind();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
        // Events that arrive while the inherited isActive flag is false are dropped whole,
        // including dismissal of the progress dialog.
        if (!isActive) {
            return;
        }
        // Any handled card result ends the loading state before its type is examined, whether it
        // is a success or a failure.
        disProgressDialog();
        switch (event.getEvent()) {
            case UPDATE_AVATAR_FAILED:
                showToast("修改头像失败");
                break;
            case FETCH_DATA_SUCCESS: { // 个人信息
                // Replaces the shared user with the fetched one. The click handlers and dialogs
                // read this field later, so they show the newest data.
                user = event.getUser();
                initData();

                // The auditing panel replaces the content panel when the user's team is under
                // audit or has status 0. Otherwise, and also when there is no team, the content
                // panel is shown.
                if ((App.getInstance().getTeam(user) != null)
                        && (App.getInstance().getTeam(user).isAuditing()
                        || App.getInstance().getTeam(user).getStatus() == 0)) {
                    rlAuditing.setVisibility(View.VISIBLE);
                    rlContent.setVisibility(View.GONE);
                } else {
                    rlAuditing.setVisibility(View.GONE);
                    rlContent.setVisibility(View.VISIBLE);
                }

                // Both conditions must hold. Admin true with ownWeapp false shows the mini-program
                // row, while admin true with ownWeapp true hides it, as does any non-admin.
                if (user.getAdmin() && !user.ownWeapp) {
                    rlCreateMini.setVisibility(View.VISIBLE);
                } else {
                    rlCreateMini.setVisibility(View.GONE);
                }

                if (user.getAdmin()) {
                    llAdmin.setVisibility(View.VISIBLE);
                } else {
                    llAdmin.setVisibility(View.GONE);
                }// 管理员权限

                Team team = App.getInstance().getTeam(user);
                // With no team the team number keeps its previous text, and that is the text
                // tv_copy copies.
                if (team != null) {
                    tvTeamNo.setText(team.getTeamCode());
                }

                // No team, or a level of 100, hides both the sub-team row and the agent invitation.
                // Level 1 labels the invitation "邀请代理商" and level 10 labels it "邀请门店". Any
                // other level shows both rows but leaves the label text unchanged.
                if (team != null && team.getCompanyLevel().getLevel() != 100) {
                    rlSubTeam.setVisibility(View.VISIBLE);
                    llInviteAgent.setVisibility(View.VISIBLE);
                    switch (team.getCompanyLevel().getLevel()) {
                        case 1:
                            tvInviteTeam.setText("邀请代理商");
                            llInviteAgent.setVisibility(View.VISIBLE);
                            break;
                        case 10:
                            tvInviteTeam.setText("邀请门店");
                            llInviteAgent.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    llInviteAgent.setVisibility(View.GONE);
                    rlSubTeam.setVisibility(View.GONE);
                }

                if (user.consoleLoginPermission) {
                    rlPcLogin.setVisibility(View.GONE);
                } else {
                    rlPcLogin.setVisibility(View.GONE);
                }

                if (user != null) {
                    // Name and avatar are set again here, after initData. The avatar load here has
                    // no placeholder.
                    tvUserName.setText(user.getUsername());
                    // The cast needs mContext to be an Activity. Loads are skipped once that
                    // activity is finishing, so Glide is not started for a closing screen.
                    if (!((Activity) mContext).isFinishing()) {
                        Glide.with(mContext)
                                .load(user.getLogo())
                                .transform(new GlideCircleTransform(mContext))
                                .dontAnimate()
                                .into(myAvatar);
                    }
                }

                tvCompany.setText(user.getCompanyName());
                // Each Ad becomes a Banner with img as its image and url as its click target, in
                // list order. Two ads give two pages. A missing or empty list hides the banner
                // frame instead.
                if (event.getUser() != null && !CollectionUtil.isEmpty(event.getUser().getAdList())) {
                    List<Banner> banners = new ArrayList<>();
                    for (Ad ad : event.getUser().getAdList()) {
                        Banner banner = new Banner();
                        banner.setBannerImage(ad.img);
                        banner.setTargetObjUrl(ad.url);
                        banners.add(banner);
                    }
                    initBanner(banners);
                    flBanner.setVisibility(View.VISIBLE);
                } else {
                    flBanner.setVisibility(View.GONE);
                }

            }
            break;
            case UPDATE_AVATAR_SUCCESS: {
                // The new avatar URL comes in the event parameter. An empty one, or a finishing
                // activity, leaves the current image in place.
                final String avatarUrl = event.getParam();
                if (!TextUtils.isEmpty(avatarUrl) && !((Activity) mContext).isFinishing()) {
                    Glide.with(mContext)
                            .load(avatarUrl)
                            .transform(new GlideCircleTransform(mContext))
                            .placeholder(R.drawable.default_my_avatar)
                            .into(myAvatar);
                }
            }
            break;
        }
    }

    /**
     * Created beside badge in onActivityCreated and bound to flSubTeam. It shows the audit_team
     * count.
     */
    Badge badgeTeam;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CounterEvent event) {
        // Only COUNTER_CHANGE is handled. The two map entries are read on their own, so
        // {audit_card=3, audit_team=0} sets 3 on the audit badge and 0 on the team badge.
        switch (event.getEvent()) {
            case COUNTER_CHANGE:
                // A count is shown only when the map is non-empty and the value is above 0. An
                // empty map clears both badges to 0.
                if (!CollectionUtil.isEmpty(event.getCounters())
                        && event.getCounters().get("audit_card") > 0) {
                    ivUnread.setVisibility(View.GONE);
                    badge.setBadgeNumber(event.getCounters().get("audit_card"));
                } else {
                    ivUnread.setVisibility(View.GONE);
                    badge.setBadgeNumber(0);
                }
                if (!CollectionUtil.isEmpty(event.getCounters())
                        && event.getCounters().get("audit_team") > 0) {
                    badgeTeam.setBadgeNumber(event.getCounters().get("audit_team"));
                } else {
                    badgeTeam.setBadgeNumber(0);
                }
                break;
        }
    }

    /**
     * Fills the scores, name and avatar from user. It is called on each successful fetch, before
     * the visibility rules run, and it does nothing when user is null.
     */
    private void initData() {
        if (null != user) {

            // Team points are formatted with %d, so a total of 120 reads 团队积分：120.
            tvTeamScore.setText(String.format("团队积分：%d", user.getTeamPoints()));

            tvJifenValue.setText(user.getPoints() + "");// 个人积分
            tvUserName.setText(user.getUsername());
            // The same finishing-activity guard as in the fetch handler. Here default_my_avatar
            // shows until the logo loads.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext)
                        .load(user.getLogo())
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.drawable.default_my_avatar)
                        .into(myAvatar);
            }
        }
    }

    @OnClick({R.id.tv_team_score, R.id.tv_user_name, R.id.rl_netdisk_class, R.id.rl_my_disturb, R.id.rl_my_collectinfo, R.id.rl_my_release, R.id.rl_my_forward, R.id.rl_material_tag, R.id.my_avatar,
            R.id.rl_sub_team, R.id.ll_invite_agent, R.id.ll_invite_user, R.id.rl_video, R.id.rl_member, R.id.rl_team_profile,
            R.id.rl_jifen_store, R.id.rl_setting, R.id.rl_my_card,
            R.id.rl_upgrade, R.id.rl_create_mini, R.id.ll_jifen, R.id.ll_right, R.id.tv_copy,
            R.id.iv_service, R.id.rl_pc_login})
    public void onViewClicked(final View view) {
        // Most cases navigate by router path. Some open an H5 page, built by appending a path to
        // AppConstants.SERVER_H5, with a title. The rest show a dialog or copy text. An id that
        // matches no case does nothing.
        switch (view.getId()) {
            case R.id.rl_pc_login:
                alertPcloginDialog(R.drawable.ic_dialog_pc_center_bg);
                break;
            case R.id.iv_service:
                {
                    // The customer-service dialog shows a fixed image and a QR code loaded from
                    // user.getServiceQrcode(), so a user must already be fetched.
                    final ServiceAlertDialog commonAlertDialog = new ServiceAlertDialog(getActivity(), 3);
                    commonAlertDialog.setCancelable(true);
                    if (!commonAlertDialog.isShowing()) {
                        commonAlertDialog.show();
                    }

                    ImageView imageView = commonAlertDialog.findViewById(R.id.custom_image);
                    imageView.setImageResource(R.drawable.ic_dialog_wx_service);

                    ImageView ivQrcode = commonAlertDialog.findViewById(R.id.iv_qrcode);
                    Glide.with(mContext)
                            .load(user.getServiceQrcode())
                            .into(ivQrcode);

                    ((TextView) commonAlertDialog.findViewById(R.id.tv_ok)).setText("保存二维码图片");
                    // Saving downloads the QR code again as a Bitmap and writes it under a
                    // timestamped name beginning 微信二维码_ and ending .jpg, so repeated saves get
                    // different file names.
                    commonAlertDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Glide.with(getActivity())
                                    .asBitmap()
                                    .load(user.getServiceQrcode())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            String fileName = "微信二维码_" + DateUtil
                                                    .dateToString(System.currentTimeMillis(), DateUtil.DatePattern.TIMESTAMP) + ".jpg";
                                            ScreenShotUtils.saveBitmapToSdCard(getActivity(), resource, fileName);
                                        }
                                    });

                            // The dialog closes as soon as the download starts. The file is
                            // written later, in onResourceReady.
                            commonAlertDialog.dismissWithAnimation();
                        }
                    });
                    commonAlertDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonAlertDialog.dismissWithAnimation();
                        }
                    });
                }
                break;
            case R.id.rl_my_card: // 名片预览
                ARouter.getInstance()
                        .build("/activity/MyQrcodePreviewA")
                        .navigation();
                break;
            case R.id.rl_material_tag:
                ARouter.getInstance()
                        .build("/activity/TagListA")
                        .navigation();
                break;
            case R.id.rl_my_release:
                ARouter.getInstance()
                        .build("/activity/MyReleaseA")
                        .navigation();
                break;
            case R.id.rl_my_forward:
                ARouter.getInstance()
                        .build("/activity/ForwardA")
                        .navigation();
                break;
            case R.id.rl_my_collectinfo:
                ARouter.getInstance()
                        .build("/activity/CollectInfoA")
                        .navigation();
                break;
            case R.id.rl_my_disturb:
                ARouter.getInstance()
                        .build("/activity/CustomerDisturbListA")
                        .navigation();
                break;
            // The tutorial page is the H5 base plus h5/tutorial.do?video, opened with the title
            // 视频教程.
            case R.id.rl_video:
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/tutorial.do?video", "视频教程");
                break;
            // Goes to the same settings route as rl_setting below.
            case R.id.ll_right:
                ARouter.getInstance()
                        .build("/activity/settingA")
                        .navigation();
                break;
            case R.id.rl_jifen_store:
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/shop.do", "积分商城");
                break;
            case R.id.rl_team_profile:
                ARouter.getInstance().build("/activity/EditTeamInfoA").navigation();
                break;
            case R.id.rl_member: // 部门员工
                startActivity(new Intent(mContext, DepartmentActivity.class));
                break;
            case R.id.rl_netdisk_class:
                // Opens the space editor with publicStatus set to 1.
                ARouter.getInstance()
                        .build("/activity/SpaceEditA")
                        .withInt("publicStatus", 1)
                        .navigation();
                break;
            case R.id.ll_jifen:
                ARouter.getInstance().build("/activity/ScoreA").navigation();
                break;
            case R.id.rl_upgrade: // 会员升级
                // Opens the upgrade payment page with an empty title.
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/payment.do?createTeamForm", "");
                break;
            // The user name and the avatar both open the MyStoreA route.
            case R.id.tv_user_name:
                ARouter.getInstance()
                        .build("/activity/MyStoreA")
                        .navigation();
                break;
            case R.id.ll_invite_user:
                ARouter.getInstance()
                        .build("/activity/InviteEmployeeA")
                        .navigation();
                break;
            case R.id.tv_team_score: // 团队积分
                ARouter.getInstance()
                        .build("/activity/TeamScoreA")
                        .navigation();
                break;
            case R.id.ll_invite_agent:
                // The same screen as ll_invite_user. The agent invitation is told apart only by
                // the extra type=1.
                ARouter.getInstance()
                        .build("/activity/InviteEmployeeA")
                        .withInt("type", 1)
                        .navigation();
                break;
            case R.id.rl_sub_team: // 门店&代理商
                ARouter.getInstance()
                        .build("/activity/CompanyListA")
                        .navigation();
                break;
            case R.id.rl_setting: // 设置
                ARouter.getInstance()
                        .build("/activity/settingA")
                        .navigation();
                break;
            case R.id.tv_copy: // 复制团队号
                // Copies whatever tvTeamNo shows now, which is the team code from the last fetch
                // that had a team.
                ClipboardUtils.copyTextToBoard(getActivity(), tvTeamNo.getText().toString(), "已复制");
                break;
            case R.id.rl_create_mini: // 开通小程序
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/apply/exclusive.do", "开通小程序");
                break;
            case R.id.my_avatar:
                ARouter.getInstance()
                        .build("/activity/MyStoreA")
                        .navigation();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result reaches the base class only when requestCode is nonzero and data is present.
        // Any other result stops here.
        if (requestCode != 0 && data != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化广告
     */
    private void initBanner(List<Banner> data) {
        // Taps on a page open its target in the web page. A target not starting with http is
        // treated as relative and prefixed with SERVER_H5, so h5/a.do becomes SERVER_H5 + h5/a.do,
        // while a full URL passes through unchanged.
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                String targetUrl = ((Banner) model).getTargetObjUrl();
                if (!targetUrl.startsWith("http")) {
                    targetUrl = AppConstants.SERVER_H5 + targetUrl;
                }
                WebUrlActivity.invoke(mContext, targetUrl, "");
            }
        });
        // Each page's ImageView is filled by Glide, with default_img as both the placeholder and
        // the error image.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(getActivity())
                        .load(((Banner) model).getBannerImage())
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into((ImageView) view);
            }
        });
        // Each page is inflated from layout_imageview and filled by the loader above. The click
        // listener and loader are set before the data.
        banner.setBannerData(R.layout.layout_imageview, data);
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
     * pc登录
     */
    public PcLoginAlertDialog alertPcloginDialog(final int resId) {
        // Shows the PC-login dialog with the given image and the user's console URL as its
        // description, and returns the dialog to the caller.
        final PcLoginAlertDialog commonAlertDialog = new PcLoginAlertDialog(getActivity(), 3);
        commonAlertDialog.setCancelable(true);
        if (!commonAlertDialog.isShowing()) {
            commonAlertDialog.show();
        }
        ((ImageView) commonAlertDialog.findViewById(R.id.iv_pic)).setImageResource(resId);
        ((TextView) commonAlertDialog.findViewById(R.id.tv_ok)).setText("复制链接");
        commonAlertDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        commonAlertDialog.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        ((TextView) commonAlertDialog.findViewById(R.id.tv_desc)).setText(user.getPcConsoleUrl());
        commonAlertDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the URL only when it is non-empty. The dialog is dismissed either way.
                if (!TextUtils.isEmpty(user.getPcConsoleUrl())) {
                    ClipboardUtils.copyTextToBoard(getActivity(), user.getPcConsoleUrl(), "链接已复制");
                }
                commonAlertDialog.dismissWithAnimation();
            }
        });
        // Both the close icon and the copy button end in dismissWithAnimation.
        commonAlertDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAlertDialog.dismissWithAnimation();
            }
        });
        return commonAlertDialog;
    }

    /**
     * 加载企业微信客服二维码
     */
    public WorkWxServiceAlertDialog alertWorkServiceCode(String workWxsQrcode) {
        // The same dialog pattern for a work-WeChat QR code passed in by the caller. It is loaded
        // into iv_pic with Glide.
        final WorkWxServiceAlertDialog commonAlertDialog = new WorkWxServiceAlertDialog(getActivity(), 3);
        commonAlertDialog.setCancelable(true);
        if (!commonAlertDialog.isShowing()) {
            commonAlertDialog.show();
        }

        ImageView imageView = commonAlertDialog.findViewById(R.id.iv_pic);
        Glide.with(getActivity())
                .load(workWxsQrcode)
                .into(imageView);

        ((TextView) commonAlertDialog.findViewById(R.id.tv_ok)).setText("去微信添加");
        commonAlertDialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        commonAlertDialog.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        // Greets the user by username through String.format, so a user named Li gets text that
        // begins Li，. It needs a fetched user.
        String content = String.format("%s，您好，我是你的专属全员营销顾问，加一下我的微信，我将免费为您提供全员营销的实操方案～", user.getUsername());
        ((TextView) commonAlertDialog.findViewById(R.id.tv_desc)).setText(content);

        // The 去微信添加 button only dismisses the dialog, the same as the close icon.
        commonAlertDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAlertDialog.dismissWithAnimation();
            }
        });
        commonAlertDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAlertDialog.dismissWithAnimation();
            }
        });
        return commonAlertDialog;
    }

}

/*
 * Hosts the app's home screen. A bottom bar switches among five tab fragments kept in one list;
 * the chosen fragment is shown in a shared content frame and the others are hidden. Two drawers
 * are locked closed, so they open only when code asks. onCreate reads the launching intent, starts
 * the login-dependent fetches, the update check and a background counter timer, and then builds
 * the tabs and drawers. Later work arrives as EventBus events handled on the main thread: login
 * and logout, card data, company switches, update info, menu requests and pop-up ads. Each may
 * rebuild the tabs, refetch data or show a dialog, and pop-up ads route taps on their picture to
 * other screens.
 */
package com.dordaria.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.bean.MiPush;
import com.dordaria.app.fragment.DashboardFragment;
import com.dordaria.app.fragment.MyFragment;
import com.dordaria.app.fragment.ResourceFragment;
import com.dordaria.app.fragment.customer.CustomerFragment;
import com.dordaria.app.fragment.report.BossFragment;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppManager;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.util.AppUtil;
import com.dordaria.app.util.Logger;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.PhoneUtil;
import com.dordaria.app.util.ShareUtil;
import com.dordaria.app.util.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.pedant.SweetAlert.SimpleAlertDialog;
import com.pedant.SweetAlert.WorkWxServiceAlertDialog;
import com.sdk.bean.UpdateInfo;
import com.sdk.bean.team.Team;
import com.sdk.bean.tianyan.EventPage;
import com.sdk.bean.user.AdPop;
import com.sdk.event.card.CardEvent;
import com.sdk.event.system.MenuEvent;
import com.sdk.event.system.UpdateEvent;
import com.sdk.event.tianyan.TianyanEvent;
import com.sdk.event.user.LoginEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.helper.UserDbHelper;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.Constants;
import com.sdk.utils.DateUtil;
import com.sdk.utils.JsonUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: MainActivity
 * @Description: 系统首页
 */
@Route(path = "/activity/mainA")
public class MainActivity extends BaseActivity {
    /**
     * Item ids of this bar map to tab positions 0 to 4 in the listener that initBar installs; ids
     * not in that switch count as position 0.
     */
    @BindView(R.id.bn_bar)
    BottomNavigationViewEx bnBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.nav_left_view)
    RelativeLayout navLeftView;
    @BindView(R.id.nav_right_view)
    RelativeLayout navRightView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ll_release)
    LinearLayout llRelease;
    /**
     * Left drawer content, inflated once by initLeftDraw; the OPEN_LEFT_DRAWER handler fills its
     * company lists, so that handler needs initLeftDraw to have run.
     */
    View slider;
    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * only shows the hint.
     */
    private long mExitTime;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab position passed to initBar when the tabs are rebuilt after company switch events.
     */
    private int index = 0;
    private MiPush push = null;
    /**
     * Created by startTask and shut down in onDestroy, so onDestroy relies on onCreate having
     * called startTask.
     */
    private ScheduledExecutorService counterService;
    private Runnable counterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The tab index from the intent is kept for rebuilding the tabs after a company switch; a
        // negative one counts as 0. The first build below always starts at tab 0.
        index = Math.max(0, getIntent().getIntExtra("index", 0));
        push = (MiPush) getIntent().getSerializableExtra("push");

        // initData fetches only when loginUser is already set. The timer starts before the tabs
        // exist, but its task only calls the counter manager. initLeftDraw must run before any
        // OPEN_LEFT_DRAWER event, because that handler reads slider.
        initData();
        checkUpdate();
        startTask();
        initBar(0);
        initLeftDraw();
        initRightDraw();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newIndex = intent.getIntExtra("index", 0);
        // A negative index leaves the current tab, and the index kept for rebuilds, as they are. A
        // missing extra selects tab 0.
        if (newIndex >= 0) {
            index = newIndex;
            bnBar.setCurrentItem(index);
        }
    }

    private void checkUpdate() {
        // Neither request returns a result here; the update info comes back through the
        // UpdateEvent handler further down.
        getService().getUpdateManager().getUpdateInfo(Utils.getVersionName(mContext));
        getService().getUpdateManager().getUpdateConf();
    }

    private void uploadInfo() {
        //友盟消息推送
        PushAgent.getInstance(this).onAppStart();
        final String deviceToken = PushAgent.getInstance(this).getRegistrationId();
        final String imei = PhoneUtil.getImei(mContext);
        if (!TextUtils.isEmpty(deviceToken)) {
            getService().getDataManager().uploadDeviceinfo(deviceToken, imei, AppUtil.getVersionName(mContext));
        }
        PushAgent.getInstance(this).enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                if (!TextUtils.isEmpty(deviceToken)) {
                    getService().getDataManager().uploadDeviceinfo(deviceToken, imei, AppUtil.getVersionName(mContext));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                Logger.getLogger(TAG).e("mPushAgent error:" + errorCode + ":" + errorDesc);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Runs its fetches only for a logged-in user. It is called from onCreate and after each
        // login event, so every login refetches the card and the counters and reuploads device
        // info.
        if (loginUser != null) {
            getService().getCardManager().fetchCard();
            getService().getCounterManager().updateCounters();
            uploadInfo();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 初始化底部菜单
     *
     * @param position
     */
    private void initBar(final int position) {
        // Installs a fresh selection listener, replaces the five fragments with new instances and
        // puts the one at position into the content frame. Because it runs again after login and
        // company switches, every tab's fragment is recreated then. The new listener's
        // previousPosition starts at -1, so the first selection after a rebuild always swaps
        // fragments.
        bnBar.enableShiftingMode(false);
        bnBar.enableItemShiftingMode(false);
        bnBar.enableAnimation(false);

        bnBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            // Kept per listener; selecting the tab that is already shown only repeats the login
            // check.
            private int previousPosition = -1;

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment = null;
                // Example: tab_data gives 3, the BossFragment added below; tab_contact gives 1,
                // the CustomerFragment.
                int position = 0;
                switch (item.getItemId()) {
                    case R.id.tab_contact:
                        position = 1;
                        break;
                    case R.id.tab_resource:
                        position = 2;
                        break;
                    case R.id.tab_data:
                        position = 3;
                        break;
                    case R.id.tab_my:
                        position = 4;
                        break;
                }
                loginUser = GlobalDbHelper.getInstance().getLoginUser();
                // Only the resource tab at position 2 opens without a login. Returning false tells
                // the bar not to show the tapped item as selected, so the highlight stays on the
                // previous tab while the login screen opens.
                if (position != 2 && loginUser == null) {
                    ARouter.getInstance().build("/activity/loginA").navigation();
                    return false;
                }
                if (previousPosition != position) {
                    previousPosition = position;
                    Log.v(TAG, position + "");
                    // With the five fragments added below, positions 0 to 4 each take
                    // fragments.get(position).
                    if (fragments != null && position <= fragments.size()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        if (position <= fragments.size() - 1) {
                            fragment = fragments.get(position);
                        } else {
                            fragment = fragments.get(position - 1);
                        }
                        // Hiding the other fragments instead of replacing them keeps each tab's
                        // fragment and its view in the frame, so switching back shows it as it was
                        // left.
                        for (Fragment f : fragments) {
                            if (f != fragment) {
                                if (f != null) {
                                    transaction.hide(f);
                                }
                            }
                        }
                        if (!fragment.isAdded()) {
                            transaction.add(R.id.fl_content, fragment);
                            transaction.show(fragment);

                        } else {
                            transaction.show(fragment);
                        }
                        // Lets the swap commit even after the activity's state has been saved;
                        // such a change can be lost if the activity is later restored.
                        transaction.commitAllowingStateLoss();
                        // After a swap by a logged-in user, the pop-up request is sent; its answer
                        // comes back as a TianyanEvent handled below. The card is refetched, the
                        // dashboard task list is refreshed on tab 0 and the counters on tab 4.
                        if (loginUser != null) {
                            getService().getTianyanManager().popWindow();
                            getService().getCardManager().fetchCard();
                            if(position == 0) {
                                getService().getTaskManager().homeTask(1);
                            }
                            if(position ==4)
                                getService().getCounterManager().updateCounters();
                        }
                    }
                }
                return true;
            }
        });
        // Old fragment instances are dropped from the list. Any that are still in the frame are
        // removed by the replace below, because replace clears every fragment in that container.
        fragments.clear();
        fragments.add(new DashboardFragment());
        fragments.add(new CustomerFragment());
        fragments.add(new ResourceFragment());
        fragments.add(new BossFragment());
        fragments.add(new MyFragment());
        // The instances were just created and nothing has added them yet, so this check passes and
        // the frame holds only the chosen fragment. Example: a company switch calls initBar(3) and
        // a new BossFragment fills the frame.
        if (!fragments.get(position).isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content, fragments.get(position));
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or one more than 2000 ms after the last hint, shows the hint and
            // records the time; a press within 2000 ms finishes. Example: presses at t=0 and
            // t=1500 exit, while presses at t=0 and t=2500 only show the hint twice.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        // 拦截MENU按钮点击事件
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consuming MENU here keeps the default menu handling from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登陆事件回调
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent event) {
        // Both login kinds reread the user from the global database before initData, because
        // initData checks loginUser. They then rebuild the tabs starting at the dashboard.
        switch (event.getEvent()) {
            case LOGIN_SUCCESS:
            case AUTH_LOGIN_SUCCESS:
                loginUser = GlobalDbHelper.getInstance().getLoginUser();
                initData();
                initBar(0);
                break;
            case LOGOUT:
                loginUser = null;
                // Every tracked activity is finished, this one included, and then the login screen
                // is started.
                AppManager.getInstance().finishAllActivity();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TianyanEvent event) {
        switch (event.getEvent()) {
            case FETCH_POP_DATA_SUCCESS:
                AdPop adPop = event.getAdPop();
                // A pop-up named "workwx" gets the QR-code dialog with its image URL as the code
                // picture; any other name gets the image pop-up with tap areas.
                if (adPop != null) {
                    if (adPop.getName().equals("workwx")) {
                        alertWorkServiceCode(R.drawable.ic_dialog_workservice, adPop.getImgUrl());
                    } else {
                        alertPopWindow(adPop);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 名片事件回调
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:
                // The fetched user is stored both in this activity and in App. When App finds no
                // team for that user, the join-or-open-company screen opens with the user's mobile
                // number. Since fetchCard runs after logged-in tab switches as well, this check
                // repeats then.
                if (event.getUser() != null) {
                    user = event.getUser();
                    App.getInstance().setUser(event.getUser());
                    if (App.getInstance().getTeam(user) == null) {
                        ARouter.getInstance().build("/activity/joinOrOpenCompanyA")
                                .withString("mobile", user.getMobile()).navigation();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换公司事件回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RegisterEvent event) {
        // The progress dialog that a company-row click shows is dismissed before the isActive
        // check, so it also closes when the activity is not active; in that case nothing else
        // runs.
        disProgressDialog();
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case SWITCH_SUCCESS:
            case SUBMIT_SUCCESS:
                if (event.getId() != null) {
                    // The per-user database is reopened under the new company id before the tabs
                    // are rebuilt, so the switch of database comes first. Without an id the old
                    // database stays open.
                    UserDbHelper.getInstance().init(mContext, String.valueOf(event.getId()));
                    MyLog.getLogger(TAG).d(UserDbHelper.getInstance().getDbFile());
                }
                initBar(index);
                // The posted event is handled by this class's MenuEvent handler, which calls
                // closeMenu for the left drawer.
                EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.CLOSE_LEFT_DRAWER));
                break;
            case SWITCH_FAILED:
                showToast(event.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
        // Stops further counter refreshes; shutdown does not interrupt a run that is already in
        // progress.
        counterService.shutdown();
    }

    /**
     * 升级事件回调
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UpdateEvent event) {
        switch (event.getEvent()) {
            case GET_UPDATE_INFO_SUCCESS:
                UpdateInfo updateInfo = event.getUpdateInfo();
                // Nothing happens without update info or without a download URL.
                if (updateInfo == null || TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                    break;
                }
                String now = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY);
                String save = (String) AppPreferencesUtil.get(this, Constants.APP_UPDATE, "");
                // A forced upgrade is always requested. A non-forced one is requested only when
                // the stored APP_UPDATE value is not today's day string. Example: when the stored
                // value equals today's date, a non-forced update is skipped until the next day.
                if (updateInfo.isForceUpgrade() || (!updateInfo.isForceUpgrade() && !now.equals(save))) {
                    sendRequest(updateInfo);
                }
                break;
            default:
                break;
        }
    }

    private void startTask() {

        // The task checks only the static Constants.token, not loginUser. It runs on the
        // executor's thread, so updateCounters is called off the main thread.
        counterTask = new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(Constants.token)) {
                    getService().getCounterManager().updateCounters();
                }
            }
        };
        counterService = Executors.newSingleThreadScheduledExecutor();
        // The first run is after 1 s, then every 60 s on its own background thread, not the main
        // thread, until onDestroy shuts it down. A run is skipped while no token is set.
        counterService.scheduleAtFixedRate(counterTask, 1, 60, TimeUnit.SECONDS);
    }

    /**
     * 菜单事件回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MenuEvent event) {
        switch (event.getEvent()) {
            case OPEN_LEFT_DRAWER:
                // The drawer opens even when no one is logged in; in that case the lists are not
                // rebuilt.
                openMenu(Gravity.START);
                if (loginUser == null) {
                    return;
                }
                List<Team> teams = App.getInstance().getCardUser().getTeamList();
                // An empty or missing team list leaves the rows from an earlier open as they were,
                // because the clearing comes after this check.
                if (CollectionUtil.isEmpty(teams))
                    break;
                boolean isAuditing = false;
                LinearLayout items = slider.findViewById(R.id.ll_company);
                LinearLayout ll_audit = slider.findViewById(R.id.ll_audit);
                LinearLayout ll_audits = slider.findViewById(R.id.ll_company_audit);
                // Both lists are emptied before the loop, so opening the drawer again does not
                // duplicate rows.
                items.removeAllViews();
                ll_audits.removeAllViews();
                for (int i = 0; i < teams.size(); i++) {
                    final Team team = teams.get(i);
                    if (team == null) {
                        continue;
                    }
                    RelativeLayout item;
                    // A team that is not auditing and has a status other than 0 goes to the main
                    // company list; any other team goes to the approval list and makes that
                    // section visible. Example: teams A (status 1) and B (auditing) put A in
                    // ll_company and B in ll_company_audit, and ll_audit becomes visible. Null
                    // entries are skipped.
                    if (!team.isAuditing() && team.getStatus() != 0) {
                        //主页展示
                        item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_company_bar,
                                items, false);
                    } else {
                        //审批中心展示
                        item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_company_bar,
                                ll_audits, false);
                        isAuditing = true;
                    }
                    TextView tvName = item.findViewById(R.id.tv_name);
                    ImageView ivLogo = item.findViewById(R.id.iv_logo);
                    TextView tvIndividual = item.findViewById(R.id.tv_individual);
                    // The logo is not loaded while the activity is finishing, since Glide refuses
                    // loads for a destroyed activity.
                    if (!((Activity) mContext).isFinishing()) {
                        Glide.with(mContext).load(team.getLogo()).placeholder(R.drawable.ic_company)
                                .into(ivLogo);
                    }
                    CheckBox cbCompany = item.findViewById(R.id.cb_company);
                    RelativeLayout rlContent = item.findViewById(R.id.rl_content);
                    tvName.setText(team.getName());
                    // The current company's row is gray with its checkbox shown. Other rows are
                    // blue with an invisible checkbox, which still keeps its space.
                    if (team.isChecked()) {
                        item.setBackgroundColor(getResources().getColor(R.color.switch_gray));
                        cbCompany.setChecked(true);
                        cbCompany.setVisibility(View.VISIBLE);
                    } else {
                        cbCompany.setChecked(false);
                        cbCompany.setVisibility(View.INVISIBLE);
                        item.setBackgroundColor(getResources().getColor(R.color.switch_blue));
                    }
                    if (team.getCompanyLevel() != null) {
                        tvIndividual.setText(team.getCompanyLevel().getName());
                        // A level above 10 shows blue text on a gray shape; a level of 10 or lower
                        // shows brown text on a brown shape.
                        if (team.getCompanyLevel().getLevel() > 10) {
                            tvIndividual.setTextColor(getResources().getColor(R.color.switch_blue));
                            tvIndividual.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
                        } else {
                            tvIndividual.setTextColor(getResources().getColor(R.color.brown6));
                            tvIndividual.setBackground(getResources().getDrawable(R.drawable.shape_corner_brown5));
                        }
                    }
                    if (!team.isAuditing() && team.getStatus() != 0) {
                        items.addView(item);
                    } else {
                        ll_audits.addView(item);
                    }
                    // Clicking the current company does nothing. Clicking another shows a progress
                    // dialog and requests the switch, and the RegisterEvent handler above
                    // dismisses that dialog.
                    rlContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!team.isChecked()) {
                                showProgressDialog(mContext, "", true, null);
                                getService().getLoginManager().switchCompany(team.getId());
                            }
                        }
                    });

                }
                if (isAuditing) {
                    ll_audit.setVisibility(View.VISIBLE);
                } else {
                    ll_audit.setVisibility(View.GONE);
                }
                break;
            case CLOSE_LEFT_DRAWER:
                closeMenu(Gravity.START);
                break;
            case SWITCH_TAB:
                // Selection goes through the bar, so the tab listener's login check and fragment
                // swap apply.
                if (bnBar != null)
                    bnBar.setCurrentItem(event.getIndex());
                break;
            case SWITCH_SUCCESS:
                // Success rebuilds the tabs at index and refetches the card; failure only rebuilds
                // the tabs.
                initBar(index);
                getService().getCardManager().fetchCard();
                break;
            case SWITCH_FAILED:
                initBar(index);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_release})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_release:
                break;
            default:
                break;
        }
    }

    /**
     * 初始化左侧滑动菜单
     */
    private void initLeftDraw() {
        // rlMain's parent is passed only so the root's layout params are resolved. attachToRoot is
        // false because the view is added to the left drawer container instead.
        slider = getLayoutInflater().inflate(R.layout.layout_switch_company, (ViewGroup)
                rlMain.getParent(), false);
        navLeftView.addView(slider);
        //关闭左侧滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        // 创建团队 and 加入团队 both open the screen that joins by team code or opens a company.
        View.OnClickListener joinOrOpenCompany = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginUser != null) {
                    ARouter.getInstance().build("/activity/joinOrOpenCompanyA")
                            .withString("mobile", loginUser.getMobile()).navigation();
                }
            }
        };
        RelativeLayout rlNewCompany = slider.findViewById(R.id.rl_new_company);
        rlNewCompany.setOnClickListener(joinOrOpenCompany);
        RelativeLayout rlJoinCompany = slider.findViewById(R.id.rl_join_company);
        rlJoinCompany.setOnClickListener(joinOrOpenCompany);
        RelativeLayout rlInvite = slider.findViewById(R.id.rl_invite_user);
        rlInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Team team = App.getInstance().getTeam();
                // Without a team (logged out, or in none yet) there is nobody to invite to one.
                if (team == null) {
                    return;
                }
                // Only a team that is not auditing and has status 1 can invite. Any other team
                // gets a notice that its join request awaits the administrator's approval, and the
                // notice's button only dismisses it.
                if (team.isAuditing() || team.getStatus() != 1) {
                    alertContentDialog(MainActivity.this, 0, "温馨提示", "您的加入团队申请已经发送，" +
                            "请耐心等待管理员审核", "确定", "", new CommonAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                } else {
                    ARouter.getInstance().build("/activity/InviteEmployeeA").navigation();
                }
            }
        });
    }

    /**
     * 初始化右侧滑动菜单
     */
    private void initRightDraw() {
        // Same inflate pattern as the left drawer. Within this class only the left drawer is ever
        // opened, through openMenu with START.
        View rightView = getLayoutInflater().inflate(R.layout.layout_card_label, (ViewGroup)
                rlMain.getParent(), false);
        navRightView.addView(rightView);

        //关闭右侧滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

    }

    /**
     * 关闭菜单
     *
     * @param gravity
     */
    public void closeMenu(int gravity) {
        //关闭滑动菜单
        drawerLayout.closeDrawer(gravity);
    }

    /**
     * 打开菜单
     *
     * @param gravity
     */
    public void openMenu(int gravity) {
        //打开滑动菜单
        drawerLayout.openDrawer(gravity);
    }

    public WorkWxServiceAlertDialog alertWorkServiceCode(int resId, String qrcodeUrl) {
        final WorkWxServiceAlertDialog dialog = new WorkWxServiceAlertDialog(mContext, 3);
        dialog.setCancelable(true);
        // show() comes before the findViewById calls, because a dialog's content view is created
        // when it is first shown and the lookups need it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        ImageView imageView = dialog.findViewById(R.id.custom_image);
        imageView.setImageResource(resId);

        ImageView qrcodeView = dialog.findViewById(R.id.iv_qrcode);
        Glide.with(mContext).load(qrcodeUrl).into(qrcodeView);

        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        tvOk.setText("去微信添加");
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                ShareUtil shareUtil = new ShareUtil((MainActivity) mContext);
                String path = "pages/other/wxQrcode?cardId=%d";
                // The activity's user field, set by the card event, fills %d. Example: card id 42
                // gives "pages/other/wxQrcode?cardId=42", which ShareUtil.openMiniapp then opens.
                path = String.format(path, user.getCardId());
                ShareUtil.openMiniapp(mContext, path);
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        return dialog;
    }

    public SimpleAlertDialog alertPopWindow(final AdPop pop) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(mContext, 3);
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        final ImageView imageView = dialog.findViewById(R.id.custom_image);
        // The image view is sized from the pop-up's own width and height in dp, converted to
        // pixels, so the picture keeps the proportions the hot areas were laid out in.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(mContext, pop.imgWidth),
                Utils.dip2px(mContext, pop.imgHeight)));
        Glide.with(mContext).load(pop.getImgUrl()).into(imageView);
        // This pop-up has no OK button; it is closed with the close icon or with a closeWindow hot
        // area.
        dialog.findViewById(R.id.tv_ok).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        dialog.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.e("point=>", e.getX() + "," + e.getY());
                Drawable drawable = imageView.getDrawable();
                // Before the picture has loaded there is nothing to map a tap onto.
                if (drawable == null) {
                    return true;
                }
                Rect rect = drawable.getBounds();

                // Hot-area coordinates are in the pop-up's image units, and rate scales them to
                // the drawable's drawn width. Example: bounds width 600 and imgWidth 300 give rate
                // 2, so an area at x=50, width 100, y=20, height 40 accepts taps with x from 100
                // to 300 and y from 40 to 120, relative to the image view.
                float rate = (float) rect.width() / pop.getImgWidth();
                Log.e("point=>rate=", rate + ",");
                // Every matching area that has a target page runs its action, so overlapping areas
                // all fire on one tap. Areas without a target page are skipped.
                for (final AdPop.HotArea hotArea : pop.getHotAreaList()) {
                    if (e.getX() >= hotArea.getX() * rate && e.getX() <=
                            (hotArea.getX() + hotArea.getWidth()) * rate) {
                        if (e.getY() >= hotArea.getY() * rate && e.getY() <=
                                (hotArea.getY() + hotArea.getHeight()) * rate) {
                            if (TextUtils.isEmpty(hotArea.getTargetPage()))
                                continue;
                            EventPage eventPage = JsonUtil.jsonToObject(hotArea.getTargetPage(),
                                    EventPage.class);
                            String event = eventPage.getEvent();
                            // Each action opens its screen and leaves the dialog open; only
                            // closeWindow dismisses it, and unknown event names do nothing.
                            switch (event) {
                                case "web": {
                                    String url = eventPage.getUrl();
                                    // Checking for the "http" prefix also covers "https". Any
                                    // other value is treated as relative to SERVER_H5; for
                                    // example, "h5/x.do" becomes SERVER_H5 + "h5/x.do".
                                    if (url.startsWith("http")) {
                                        WebUrlActivity.invoke(mContext, url, "");
                                    } else {
                                        WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + url, "");
                                    }
                                    break;
                                }
                                case "shop": {
                                    WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/shop.do", "积分商城");
                                    break;
                                }
                                case "cardIntegral": {
                                    ARouter.getInstance().build("/activity/ScoreA").navigation();
                                    break;
                                }
                                case "task": {
                                    long id = eventPage.getId();
                                    ARouter.getInstance().build("/activity/TaskAnalysisA")
                                            .withLong("taskId", id).navigation();
                                    break;
                                }
                                case "audit": {
                                    ARouter.getInstance().build("/activity/AuditListA").navigation();
                                    break;
                                }
                                case "inviteMember": {
                                    ARouter.getInstance().build("/activity/InviteEmployeeA").navigation();
                                    break;
                                }
                                case "auditTeam": {
                                    ARouter.getInstance().build("/activity/AuditDepartmentListA").navigation();
                                    break;
                                }
                                case "video": {
                                    String url = eventPage.getUrl();
                                    // A relative video URL gets the same SERVER_H5 prefix as the
                                    // web case before it goes to the player.
                                    if (!url.startsWith("http")) {
                                        url = AppConstants.SERVER_H5 + url;
                                    }
                                    ARouter.getInstance().build("/activity/VideoPlayerA")
                                            .withString("url", url).navigation();
                                    break;
                                }
                                case "integral": {
                                    ARouter.getInstance().build("/activity/TeamScoreA").navigation();
                                    break;
                                }
                                case "customer": {
                                    long userId = eventPage.getId();
                                    ARouter.getInstance().build("/activity/myCustomerDetailA")
                                            .withLong("userId", userId).navigation();
                                    break;
                                }
                                case "material": {
                                    long id = eventPage.getId();
                                    int type = eventPage.getType();
                                    ARouter.getInstance().build("/activity/ResourceDetailA")
                                            .withLong("id", id).withInt("type", type).navigation();
                                    break;
                                }
                                case "closeWindow": {
                                    dialog.dismissWithAnimation();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes the whole gesture, so the detector receives the up event
                // and onSingleTapUp fires, whatever onDown returns.
                return true;
            }
        });
        return dialog;
    }
}

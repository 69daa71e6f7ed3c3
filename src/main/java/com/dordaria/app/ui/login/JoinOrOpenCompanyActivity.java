/*
 * A screen where a signed-in user either creates a team or joins an existing one by its number. On
 * creation it binds the views, injects the routed mobile value and asks for the level list; the
 * LevelEvent reply relabels the three status radio buttons. The main radio group switches between
 * the open and join panels. The status group sets level, which decides which openCompany argument
 * slot receives the code field. Clicks validate input and call the login manager; RegisterEvent
 * and ErrorEvent replies navigate, show errors or offer a confirmed resubmit.
 */
package com.dordaria.app.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppManager;
import com.dordaria.app.util.ClipboardUtils;
import com.coder.jerry.underlineradiobtnlib.UnderLineRadioBtn;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.team.Team;
import com.sdk.event.card.CardEvent;
import com.sdk.event.resource.LevelEvent;
import com.sdk.event.system.MenuEvent;
import com.sdk.event.user.ErrorEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.Constants;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter resolves this path to the activity; other screens navigate here by it.
 */
@Route(path = "/activity/joinOrOpenCompanyA")
public class JoinOrOpenCompanyActivity extends BaseActivity {
    @BindView(R.id.tv_left_icon)
    IconFontTextView tvLeftIcon;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rb_1)
    UnderLineRadioBtn rb1;
    @BindView(R.id.rb_2)
    UnderLineRadioBtn rb2;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.et_company_no)
    ClearEditText etCompanyNo;
    @BindView(R.id.et_user)
    ClearEditText etUser;
    @BindView(R.id.btn_join)
    RoundButton btnJoin;
    @BindView(R.id.ll_join)
    LinearLayout llJoin;
    @BindView(R.id.et_company_name)
    ClearEditText etCompanyName;
    @BindView(R.id.et_contact_user)
    ClearEditText etContactUser;
    @BindView(R.id.rg_status)
    RadioGroup rgStatus;
    @BindView(R.id.rb_status1)
    UnderLineRadioBtn rbStatus1;
    @BindView(R.id.rb_status2)
    UnderLineRadioBtn rbStatus2;
    @BindView(R.id.rb_status3)
    UnderLineRadioBtn rbStatus3;
    @BindView(R.id.et_verify_code)
    ClearEditText etVerifyCode;
    @BindView(R.id.tv_verification)
    RoundButton tvVerification;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.btn_open)
    RoundButton btnOpen;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    /**
     * Filled by ARouter.inject from the route extra named "mobile"; shown read-only in tvMobile
     * and sent with every openCompany request.
     */
    @Autowired
    String mobile;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.rl_open_free)
    RelativeLayout rlOpenFree;
    @BindView(R.id.ll_verification)
    LinearLayout llVerification;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    private String agentNo;
    private String brandNo;
    /**
     * Team level chosen in rgStatus: 1, 10 or 100, matching the level values in the LevelEvent
     * list. It starts at 1, so the first status choice applies until the user changes it.
     */
    private int level = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_open_company);
        // Views must be bound before inject and initData, because the listeners and the LevelEvent
        // handler below touch bound fields.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // With no current team the user has nowhere to go back to, so a right-hand title action
        // wired to onclickNext is offered for logging out.
        if (App.getInstance().getTeam() == null) {
            onNext(llRight, tvRightText, "退出");
        }
        initData();
        // An empty or missing route extra leaves whatever text the layout gives tvMobile.
        if (!TextUtils.isEmpty(mobile)) {
            tvMobile.setText(mobile);
        }

        // Only one of the two panels is visible at a time: rb_1 shows the create form and rb_2
        // shows the join form.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        llOpen.setVisibility(View.VISIBLE);
                        llJoin.setVisibility(View.GONE);
                        break;
                    case R.id.rb_2:
                        llOpen.setVisibility(View.GONE);
                        llJoin.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Each status sets the code field's hint, shows the invitation-code link only for level 1,
        // and records level. For example, choosing rb_status3 sets level to 100, so the code later
        // goes in the last openCompany argument.
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_status1:
                        etVerifyCode.setHint("请填写6位邀请码");
                        llVerification.setVisibility(View.VISIBLE);
                        level = 1;
                        break;
                    case R.id.rb_status2:
                        etVerifyCode.setHint("请填写所属品牌商编号(没有可不填)");
                        llVerification.setVisibility(View.GONE);
                        level = 10;
                        break;
                    case R.id.rb_status3:
                        etVerifyCode.setHint("请填写所属代理商编号(没有可不填)");
                        llVerification.setVisibility(View.GONE);
                        level = 100;
                        break;
                }
            }
        });
    }

    /**
     * Runs from the base class when the right title action set up in onCreate is used.
     */
    @Override
    public void onclickNext() {
        super.onclickNext();
        // log out and close every screen
        Constants.token = null;
        loginUser = null;
        user = null;
        GlobalDbHelper.getInstance().logout();
        // Closes every tracked activity, then this one as well, so the user leaves the logged-in
        // flow entirely.
        AppManager.getInstance().finishAllActivity();
        finish();
    }

    /**
     * Shows a progress dialog that the LevelEvent handler dismisses when the level list arrives.
     */
    public void initData() {
        showProgressDialog(mContext, "", true, null);
        getService().getDataManager().levelList();
    }

    @OnClick({R.id.btn_join, R.id.ll_left, R.id.tv_link, R.id.rl_open_free, R.id.btn_open, R.id.tv_verification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                // Joining needs both a team number and a name; the first empty field stops the
                // click with a toast, and nothing is sent.
                if (TextUtils.isEmpty(etCompanyNo.getText().toString())) {
                    showToast("请输入团队编号");
                    return;
                }
                if (TextUtils.isEmpty(etUser.getText().toString())) {
                    showToast("请输入姓名");
                    return;
                }

                showProgressDialog(mContext, "", true, null);
                getService().getLoginManager().joinCompany(etCompanyNo.getText().toString(), etUser.getText().toString());
                break;
            case R.id.btn_open:
                if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                    showToast("请输入团队名称");
                    return;
                }
                if (TextUtils.isEmpty(etContactUser.getText().toString())) {
                    showToast("请输入联系人");
                    return;
                }
                // The code field carries a different value per level, so its text is placed in a
                // different openCompany slot. The fifth argument is false here; the 304
                // confirmation path resends with true.
                switch (level) {
                    case 1:
                        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                            showToast("请输入邀请码");
                            return;
                        }

                        // Level 1: the code is sent as the third argument, the invitation code,
                        // and both trailing number arguments are empty.
                        getService().getLoginManager()
                                .openCompany(etCompanyName.getText().toString(), etContactUser.getText().toString(),
                                        etVerifyCode.getText().toString(), tvMobile.getText().toString(), false, level, "", "");
                        break;
                    case 10:
                        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                            showToast("请输入品牌商编号");
                            return;
                        }
                        // Level 10: the third argument is empty and the code goes in the seventh
                        // slot. For example, "A123" gives openCompany(name, contact, "", mobile,
                        // false, 10, "A123", "").
                        getService().getLoginManager()
                                .openCompany(etCompanyName.getText().toString(), etContactUser.getText().toString(),
                                        "", tvMobile.getText().toString(), false, level, etVerifyCode.getText().toString(), "");
                        break;
                    case 100:
                        // Level 100: the code goes in the eighth slot and is sent even when empty.
                        getService().getLoginManager()
                                .openCompany(etCompanyName.getText().toString(), etContactUser.getText().toString(),
                                        "", tvMobile.getText().toString(), false, level, "", etVerifyCode.getText().toString());
                        break;
                }

                showProgressDialog(mContext, "", true, null);
                break;
            case R.id.ll_left:
                // Without a team there is no earlier screen to return to, so all activities are
                // closed; otherwise only this screen closes.
                if (App.getInstance().getTeam() == null) {
                    AppManager.getInstance().finishAllActivity();
                } else {
                    finish();
                }
                break;
            case R.id.rl_open_free:
                // The free-team screen receives the logged-in user's mobile number; if loginUser
                // is null the click does nothing.
                if (loginUser != null) {
                    ARouter.getInstance().build("/activity/OpenFreeTeamA")
                            .withString("mobile", loginUser.getMobile())
                            .navigation();
                }
                break;
            case R.id.tv_link:
                // Copies the link text shown on screen to the clipboard and shows a toast telling
                // the user to open it in a desktop browser.
                ClipboardUtils.copyTextToBoard(mContext, tvLink.getText().toString(),
                        "地址已复制，请粘贴到电脑浏览器访问");
                break;
            case R.id.tv_verification:
                // Opens the invitation-code web page under the H5 server base inside the in-app
                // web view.
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/payment.do?createTeamForm&justInvite=1", "");
                break;
        }
    }

    /**
     * Handles the reply to initData on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LevelEvent event) {
        // The dialog is dismissed before the isActive check, so it closes even when the reply is
        // otherwise ignored.
        disProgressDialog();
        if (!isActive) return;
        switch (event.getEvent()) {
            case FETCH_LIST_SUCCESS:
                List<Team.Level> levels = event.getLevels();
                // With an empty or null list the buttons keep their layout labels.
                if (CollectionUtil.isEmpty(levels)) return;
                for (Team.Level value : levels) {
                    // Matches each returned level to its radio button by value, so list order does
                    // not matter; levels other than 1, 10 or 100 are skipped.
                    switch (value.getLevel()) {
                        case 1:
                            rbStatus1.setText("我是" + value.getName());
                            break;
                        case 10:
                            rbStatus2.setText("我是" + value.getName());
                            break;
                        case 100:
                            rbStatus3.setText("我是" + value.getName());
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Receives the outcomes of joinCompany and openCompany.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RegisterEvent event) {
        if (!isActive) return;
        switch (event.getEvent()) {
            // On success it opens the main screen, starts a card fetch, asks the drawer to close
            // and finishes this activity. The progress dialog is left to the CardEvent handler,
            // which dismisses it.
            case JOIN_SUCCESS:
                ARouter.getInstance().build("/activity/mainA").navigation();
                getService().getCardManager().fetchCard();
                EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.CLOSE_LEFT_DRAWER));
                finish();
                break;
            case JOIN_FAILED:
                // On failure the dialog closes and the server message is shown, so the form stays
                // filled in for another try.
                disProgressDialog();
                showToast(event.getMsg());
                break;
            case SUBMIT_SUCCESS:
                showToast("创建成功");
                ARouter.getInstance().build("/activity/mainA").navigation();
                getService().getCardManager().fetchCard();
                EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.CLOSE_LEFT_DRAWER));
                finish();
                break;
            case SUBMIT_FAILED:
                disProgressDialog();
                showToast(event.getMsg());
                break;
        }
    }

    /**
     * Error code 304 is handled by asking the user to confirm. After confirmation the same form is
     * resent with the fifth argument set to true.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorEvent event) {
        switch (event.getEvent()) {
            case ERROR_CODE_304:
                disProgressDialog();
                alertContentDialog(this,
                        0, "温馨提示", event.getMsg(),
                        "仍要创建", "取消",
                        new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog commonAlertDialog) {
                                // The dialog is dismissed before resubmitting so it cannot be
                                // confirmed twice while the request runs.
                                commonAlertDialog.dismissWithAnimation();

                                showProgressDialog(mContext, "", true, null);
                                // Repeats the level-based argument placement from the btn_open
                                // branch, reading the current field values, with the fifth
                                // argument set to true.
                                switch (level) {
                                    case 1:
                                        getService().getLoginManager()
                                                .openCompany(etCompanyName.getText().toString(), etContactUser.getText().toString(),
                                                        etVerifyCode.getText().toString(), tvMobile.getText().toString(), true, level, "", "");
                                        break;
                                    case 10:
                                        getService().getLoginManager()
                                                .openCompany(etCompanyName.getText().toString(), etContactUser.getText().toString(),
                                                        "", tvMobile.getText().toString(), true, level, etVerifyCode.getText().toString(), "");
                                        break;
                                    case 100:

                                        getService().getLoginManager()
                                                .openCompany(etCompanyName.getText().toString(), etContactUser.getText().toString(),
                                                        "", tvMobile.getText().toString(), true, level, "", etVerifyCode.getText().toString());
                                        break;
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Receives the result of the card fetch started after a join or create; the progress dialog
     * closes on any CardEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
        disProgressDialog();
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:
                // A fetched user is passed to App.getTeam; a null user leaves the app state
                // unchanged.
                if(event.getUser() != null){
                    App.getInstance().getTeam(event.getUser());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls bind again and unbinds the new binding.
        ButterKnife.bind(this).unbind();
    }

    /**
     * The hardware back key is consumed so this screen cannot be dismissed with it; the left title
     * item is the way out, and other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
}

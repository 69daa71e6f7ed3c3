/*
 * Form for creating a sub-team under the current team, with the team name, a contact name and an
 * 11-character mobile number. Either button checks the fields and calls subTeamCreate, with a
 * final flag that differs between the two buttons. The reply arrives as a TeamEvent on the main
 * thread. CREATE_SUCCESS closes the screen with RESULT_OK, and CREATE_NEXT_SUCCESS clears the form
 * so another team can be entered.
 */
package com.dordaria.app.ui.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.sdk.bean.team.Team;
import com.sdk.event.department.TeamEvent;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 添加团队
 */
@Route(path = "/activity/CompanyAddA")
public class CompanyAddActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.tv_hint_tips)
    TextView tvHintTips;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.et_company)
    ClearEditText etCompany;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_mobile)
    ClearEditText etMobile;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_ok_next)
    Button btnOkNext;
    @BindView(R.id.tv_parent)
    TextView tvParent;
    @BindView(R.id.tv_pc_url)
    TextView tvPcUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_company_add);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        // The back button also returns RESULT_OK, so the caller gets the same result whether or
        // not a team was created.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        setTitle(tvTitle, "添加团队");
        initView();
    }

    /**
     * Shows the current team from the App singleton as the parent, and only when it has a
     * non-empty name; otherwise the layout's own text stays.
     */
    private void initView(){
        Team team = App.getInstance().getTeam();
        if (team != null && !TextUtils.isEmpty(team.getName())) {
            tvParent.setText(team.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind returns a new binding object, and its unbind sets every bound view field to null
        // and removes the two button listeners.
        ButterKnife.bind(this).unbind();
    }

    @Override
    public void onclickNext() {

    }

    /**
     * Both buttons run the same four checks in order and stop at the first failure; they differ
     * only in the last argument to subTeamCreate, false for btn_ok and true for btn_ok_next.
     */
    @OnClick({R.id.btn_ok, R.id.btn_ok_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (TextUtils.isEmpty(etCompany.getText().toString())) {
                    showToast("请输入团队名称");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // Only the character count is checked: an entry of 10 or 12 characters is rejected
                // here, while any 11 characters pass.
                if (etMobile.getText().toString().length() != 11) {
                    showToast("手机号码格式不正确");
                    return;
                }
                showProgressDialog(mContext, "", true, null);
                getService().getTeamManager().subTeamCreate(etCompany.getText().toString(),
                        etName.getText().toString(), etMobile.getText().toString(), false);
                break;
            case R.id.btn_ok_next:
                if (TextUtils.isEmpty(etCompany.getText().toString())) {
                    showToast("请输入团队名称");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (etMobile.getText().toString().length() != 11) {
                    showToast("手机号码格式不正确");
                    return;
                }
                showProgressDialog(mContext, "", true, null);
                getService().getTeamManager().subTeamCreate(etCompany.getText().toString(),
                        etName.getText().toString(), etMobile.getText().toString(), true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TeamEvent event) {
        // Events that arrive while isActive is false are ignored, including the step that closes
        // the dialog.
        if(!isActive) return;
        disProgressDialog();
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                showToast("创建成功");
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case CREATE_NEXT_SUCCESS:
                showToast("创建成功，请继续添加");
                // Clears the fields for the next entry and leaves the screen open.
                etCompany.setText("");
                etName.setText("");
                etMobile.setText("");
                break;
            case CREATE_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows one team member's details and lets the signed-in user switch that member's five
 * permissions, ban or unban them and change their department. The Employee arrives from the route
 * extra, the views are filled from it, and a permission fetch is sent at once. Replies come back
 * as EventBus events handled on the main thread. A permission status is a five-bit number that
 * sets the five switches, each switch change sends the rebuilt number back, and a successful
 * update triggers another fetch. Status and department successes set isEdit, which is returned to
 * the caller when leaving through the back control.
 */
package com.dordaria.app.ui.department;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.team.Department;
import com.sdk.bean.team.Employee;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.event.department.EmployeeEvent;
import com.sdk.event.department.PermissionEvent;
import com.ui.widget.IconFontTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/EmployInfoEditA")
public class EmployeeEditActivity extends BaseActivity {
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_department_edit)
    TextView tvDepartmentEdit;
    @BindView(R.id.iv_wechat_qrcode)
    ImageView ivWechatQrcode;
    @BindView(R.id.tv_qrcode_hint)
    TextView tvQrcodeHint;
    @BindView(R.id.cb_publish_material)
    CheckBox cbPublishMaterial;
    @BindView(R.id.cb_task)
    CheckBox cbTask;
    @BindView(R.id.cb_boss_data)
    CheckBox cbBossData;
    @BindView(R.id.cb_admin)
    CheckBox cbAdmin;
    @BindView(R.id.cb_pc_login)
    CheckBox cbPcLogin;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Set by ARouter.inject from the JSON "card" extra; it stays null if no SerializationService
     * is registered.
     */
    @Autowired
    Employee card;

    /**
     * Becomes true after any successful status or department change and is handed back in the
     * result when leaving through ll_left.
     */
    private boolean isEdit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_employee_info_edit);
        ButterKnife.bind(this);
        // Injection has to run before refresh() and the id checks below, which read card.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.main_color).init();
        setTitle(tvTitle, "成员详情");
        // Only sends the permission fetch; the switches are filled later by the FETCH_INFO_SUCCESS
        // event.
        refresh();
        // Hidden by default; initData shows it only for a member other than the signed-in user.
        btnOk.setVisibility(View.GONE);
        if (loginUser.getCardId() == card.getId()) {   // 自已的权限不可以更改
            cbAdmin.setEnabled(false);
            cbPublishMaterial.setEnabled(false);
            cbTask.setEnabled(false);
            cbPcLogin.setEnabled(false);
            cbBossData.setEnabled(false);
            // The disabled drawable marks the switches as locked; a later fetch does not unlock
            // them for the own card, because its unlocking branch requires a different card id.
            cbAdmin.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
            cbPublishMaterial.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
            cbTask.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
            cbPcLogin.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
            cbBossData.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
        }
        // Stores true under the PERMISSION key on the first visit; later visits find it already
        // set and write nothing.
        boolean isFirst = (boolean) AppPreferencesUtil.get(this, AppConstants.PERMISSION, false);
        if (!isFirst) {
            AppPreferencesUtil.put(this, AppConstants.PERMISSION, true);
        }
        initData();
    }

    /**
     * Copies the card into the views; nothing happens if injection left card null.
     */
    private void initData() {
        if (card != null) {
            // Status 0 offers banning and status 1 offers unbanning; any other status keeps the
            // button hidden.
            if (loginUser.getCardId() != card.getId() && (card.getStatus() == 0 || card.getStatus() == 1)) { // 判断状态是否需要显示按钮
                btnOk.setVisibility(View.VISIBLE);
                if (card.getStatus() == 0) { // 判断状态 修改按钮内容
                    btnOk.setText("禁用该成员");
                } else if (card.getStatus() == 1) {
                    btnOk.setText("解禁该成员");
                }
            }
            tvName.setText(card.getName());
            if (TextUtils.isEmpty(card.getPosition())) tvPosition.setVisibility(View.GONE);
            else {
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(card.getPosition());
            }
            tvMobile.setText(card.getMobile());
            ivSex.setVisibility(View.VISIBLE);
            // Sex 1 shows the male icon, 2 the female icon, and any other value hides the icon.
            if (card.getSex() == 1) ivSex.setImageResource(R.drawable.ic_male);
            else if (card.getSex() == 2) ivSex.setImageResource(R.drawable.ic_female);
            else ivSex.setVisibility(View.GONE);
            // Company name and address come from the signed-in user's data, not from the card.
            tvCompany.setText(user.getCompanyName());
            tvAddress.setText(user.getCompanyAddress());
            tvDepartment.setText(card.getDepartmentName());
            // Image loads are skipped while the activity is finishing; the QR hint is shown only
            // when the card has no QR code URL.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(card.getLogo()).transform(new GlideCircleTransform(mContext)).into(ivAvatar);
                Glide.with(mContext).load(card.getWeixinQrcode()).into(ivWechatQrcode);
                if (TextUtils.isEmpty(card.getWeixinQrcode())) {
                    tvQrcodeHint.setVisibility(View.VISIBLE);
                } else {
                    tvQrcodeHint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onclickNext() {
        super.onclickNext();
    }

    @OnClick({R.id.ll_left, R.id.tv_department_edit, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                Intent data = new Intent();
                // Returns isEdit so the caller can tell whether the member was changed on this
                // screen.
                data.putExtra("isEdit", isEdit);
                setResult(RESULT_OK, data);
                EmployeeEditActivity.this.finish();
                break;
            case R.id.tv_department_edit:
                // The chosen department comes back as a DEPARTEMENT_SELECT DepartmentEvent, not
                // through onActivityResult.
                startActivity(new Intent(mContext, SelectDepartmentActivity.class));
                break;
            case R.id.btn_ok:
                // Banning (status 0) asks for confirmation and sends -1; unbanning (status 1)
                // sends 1 at once. The local status and button text change only when the
                // EmployeeEvent reply arrives.
                if (card.getStatus() == 0) {
                    alertContentDialog(this, 0, "提示", "确定要禁用该用户吗?", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog sweetAlertDialog) {
                            showProgressDialog(mContext, "", true, null);
                            sweetAlertDialog.dismissWithAnimation();
                            getService().getTeamManager().cardStatus(card.getId(), -1);
                        }
                    });
                } else if (card.getStatus() == 1) {
                    showProgressDialog(mContext, "", true, null);
                    getService().getTeamManager().cardStatus(card.getId(), 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attaches the listeners for the four non-admin switches; it is called only after a fetched
     * status has been applied, so setting the switches from server data does not send updates
     * back.
     */
    private void initClick() {
        cbPublishMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int permission = 0;
                // Packs the switches into a five-bit value with publish material as 16, task 8,
                // boss data 4, admin 2 and PC login 1, using the new state for the switch that
                // changed. Example: only task and PC login on gives 8 + 1 = 9.
                permission += (isChecked ? 1 : 0) * 16 + (cbTask.isChecked() ? 1 : 0) * 8 + (cbBossData.isChecked() ? 1 : 0) * 4 + (cbAdmin.isChecked() ? 1 : 0) * 2 + (cbPcLogin.isChecked() ? 1 : 0);
                getService().getTeamManager().setCardPermission(card.getId(), permission);
            }
        });
        cbTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int permission = 0;
                permission += (cbPublishMaterial.isChecked() ? 1 : 0) * 16 + (isChecked ? 1 : 0) * 8 + (cbBossData.isChecked() ? 1 : 0) * 4 + (cbAdmin.isChecked() ? 1 : 0) * 2 + (cbPcLogin.isChecked() ? 1 : 0);
                getService().getTeamManager().setCardPermission(card.getId(), permission);
            }
        });
        cbBossData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int permission = 0;
                permission += (cbPublishMaterial.isChecked() ? 1 : 0) * 16 + (cbTask.isChecked() ? 1 : 0) * 8 + (isChecked ? 1 : 0) * 4 + (cbAdmin.isChecked() ? 1 : 0) * 2 + (cbPcLogin.isChecked() ? 1 : 0);
                getService().getTeamManager().setCardPermission(card.getId(), permission);
            }
        });
        cbPcLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int permission = 0;
                permission += (cbPublishMaterial.isChecked() ? 1 : 0) * 16 + (cbTask.isChecked() ? 1 : 0) * 8 + (cbBossData.isChecked() ? 1 : 0) * 4 + (cbAdmin.isChecked() ? 1 : 0) * 2 + (isChecked ? 1 : 0);
                getService().getTeamManager().setCardPermission(card.getId(), permission);
            }
        });
    }
    /**
     * Requests the card's permission value; the reply arrives as a PermissionEvent.
     */
    private void refresh() {
        getService().getTeamManager().fetchCardPermission(card.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Creates a new binding only to release it at once, which clears the bound view fields.
        ButterKnife.bind(this).unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PermissionEvent event) {
        // The progress dialog is dismissed even when the screen is no longer active and the event
        // is then dropped.
        disProgressDialog();
        if (!isActive) return;
        switch (event.getEvent()) {
            case FETCH_INFO_SUCCESS: // 获取权限成功
                int status = event.getStatus();
                // The binary string is read as a decimal number and zero-padded to five digits, so
                // each character lines up with one switch. Example: status 5 gives "101", the
                // number 101, then "00101", which turns on boss data and PC login. This lines up
                // for statuses 0 to 31.
                String binaryStr = String.format("%05d", Integer.valueOf(toBinary(status)));
                // Listeners are removed first so that setting the switches from the fetched value
                // sends no updates.
                for (CheckBox cb : new CheckBox[]{cbPublishMaterial, cbTask, cbBossData, cbAdmin, cbPcLogin}) cb.setOnCheckedChangeListener(null);
                cbPublishMaterial.setChecked(String.valueOf(binaryStr.charAt(0)).equals("1"));
                cbTask.setChecked(String.valueOf(binaryStr.charAt(1)).equals("1"));
                cbBossData.setChecked(String.valueOf(binaryStr.charAt(2)).equals("1"));
                cbAdmin.setChecked(String.valueOf(binaryStr.charAt(3)).equals("1"));
                cbPcLogin.setChecked(String.valueOf(binaryStr.charAt(4)).equals("1"));
                // An admin card has every other switch forced on and locked; those forced states
                // are not sent to the server because their listeners were cleared.
                if (cbAdmin.isChecked()) {
                    cbPublishMaterial.setOnCheckedChangeListener(null);
                    cbTask.setOnCheckedChangeListener(null);
                    cbBossData.setOnCheckedChangeListener(null);
                    cbPcLogin.setOnCheckedChangeListener(null);
                    cbPublishMaterial.setChecked(true);
                    cbTask.setChecked(true);
                    cbBossData.setChecked(true);
                    cbPcLogin.setChecked(true);
                    cbPublishMaterial.setEnabled(false);
                    cbTask.setEnabled(false);
                    cbBossData.setEnabled(false);
                    cbPcLogin.setEnabled(false);
                    cbPublishMaterial.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
                    cbTask.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
                    cbPcLogin.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
                    cbBossData.setButtonDrawable(getResources().getDrawable(R.drawable.switch_disable));
                } else if (loginUser.getCardId() != card.getId()) {
                    cbPublishMaterial.setEnabled(true);
                    cbTask.setEnabled(true);
                    cbBossData.setEnabled(true);
                    cbPcLogin.setEnabled(true);
                    cbPublishMaterial.setButtonDrawable(getResources().getDrawable(R.drawable.cb_selector));
                    cbTask.setButtonDrawable(getResources().getDrawable(R.drawable.cb_selector));
                    cbPcLogin.setButtonDrawable(getResources().getDrawable(R.drawable.cb_selector));
                    cbBossData.setButtonDrawable(getResources().getDrawable(R.drawable.cb_selector));
                    initClick();
                }
                // The admin listener is attached after every fetch; turning admin on sends 31, all
                // five bits set, while turning it off sends the current switches with the admin
                // bit cleared.
                cbAdmin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        int permission = 0;
                        permission += (cbPublishMaterial.isChecked() ? 1 : 0) * 16 + (cbTask.isChecked() ? 1 : 0) * 8 + (cbBossData.isChecked() ? 1 : 0) * 4 + (isChecked ? 1 : 0) * 2 + (cbPcLogin.isChecked() ? 1 : 0);
                        if (isChecked) {
                            permission = 31;
                        }
                        getService().getTeamManager().setCardPermission(card.getId(), permission);
                    }
                });
                break;
            case FETCH_INFO_FAILED:
                showToast(event.getMsg());
                break;
            case UPDATE_SUCCESS: // 修改权限成功后，获取后台权限状态
                showToast("处理成功");
                refresh();
                break;
            case UPDATE_FAILED:
                showToast(event.getMsg());
                break;
        }
    }


    /**
     * Collects the bits of num lowest first by masking with 1 and shifting right, then reverses
     * them. Example: 6 yields 0, 1, 1, reversed to "110"; 0 returns "0" directly.
     */
    public static String toBinary(int num) {
        if (num == 0) {
            return "0";
        }
        String str = "";
        while (num != 0) {
            str += (num & 1);//&(按位与)1  运算符如一个为零，结果为零 。否则为一
            num = num >> 1; // 右移一位
        }
        return new StringBuffer(str).reverse().toString();
    }
    /**
     * For non-negative input this gives the same digits as toBinary, using the remainder and
     * division by two instead of bit operations.
     */
    public static String mathToBinary(int num) {
        if (num == 0) {
            return "0";
        }
        String str = "";
        while (num!= 0) {
            str += num % 2;
            num /= 2;
        }
        return new StringBuffer(str).reverse().toString();
    }

    // 修改状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EmployeeEvent event) {
        disProgressDialog();
        if (!isActive) return;
        // Ban and unban successes update the local status and the button text, so the next press
        // sends the opposite request.
        switch (event.getEvent()) {
            case UPDATE_ABLE_SUCCESS:
                showToast("操作成功");
                card.setStatus(0);
                btnOk.setText("禁用该成员");
                isEdit = true;
                break;
            case UPDATE_DISABLE_SUCCESS:
                showToast("操作成功");
                card.setStatus(1);
                btnOk.setText("解禁该成员");
                isEdit = true;
                break;
            case UPDATE_STATUS_FAILED:
                showToast(event.getMsg());
                break;
            case UPDATE_INFO_SUCCESS: // 修改部门
                showToast("操作成功");
                // The department name shown since selection becomes the card's own value on
                // success.
                card.setDepartmentName(tvDepartment.getText().toString());
                isEdit = true;
                break;
            case UPDATE_INFO_FAILED:
                // Restores the department that was shown before the change made on selection.
                tvDepartment.setText(card.getDepartmentName());
                showToast(event.getMsg());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final DepartmentEvent event) {
        switch (event.getEvent()) {
            case DEPARTEMENT_SELECT:  // 选择部门成功  获取部门信息,展示部门信息
                Department department = event.getDepartment();
                String name = department.getName();
                long departmentId = department.getId();
                // The new name is shown before the server confirms. UPDATE_INFO_FAILED shows a
                // toast and restores the card's department name.
                tvDepartment.setText(name);
                showProgressDialog(mContext, "", true, null);
                // The reply comes back as an EmployeeEvent, either UPDATE_INFO_SUCCESS or
                // UPDATE_INFO_FAILED.
                getService().getTeamManager().cardEdit(card.getId(), departmentId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

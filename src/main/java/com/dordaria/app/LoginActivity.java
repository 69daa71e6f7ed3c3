/*
 * Collects a mobile number and password, hands them to the SDK's login manager, and waits for its
 * LoginEvent on the default EventBus, which BaseActivity registered this screen for. The progress
 * dialog shown before the call is dismissed on every event. Success opens the main screen and
 * closes this one; failure shows the server's message.
 */
package com.dordaria.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.base.BaseActivity;
import com.sdk.event.user.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 登录: mobile and password.
 */
@Route(path = "/activity/loginA")
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // Only the mobile number is trimmed; the password is sent exactly as typed, spaces
        // included.
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_empty));
            return;
        }
        // Not cancelable, so the user cannot send a second login before the event arrives.
        showProgressDialog(mContext, "", false, null);
        getService().getLoginManager().login(mobile, password, 0);
    }

    /**
     * On success the main screen opens (it reloads the user itself on the same event).
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent event) {
        disProgressDialog();
        switch (event.getEvent()) {
            case LOGIN_SUCCESS:
                ARouter.getInstance().build("/activity/mainA").navigation();
                // Finishing removes the login screen from the stack, so Back from the main screen
                // does not return here.
                finish();
                break;
            case LOGIN_FAILED:
                showToast(event.getMsg());
                break;
            default:
                break;
        }
    }
}

/*
 * Logs accounts in and out and asks the server to join, create or switch teams. Each request posts
 * form fields through the shared HttpClient and reports its result as a LoginEvent or
 * RegisterEvent on the default EventBus. A successful login parses the reply into a LoginUser and
 * hands it to doLogin, which saves it through GlobalDbHelper and then opens that user's database
 * with the Context kept by init, so init must run before a login can succeed. Logout clears the
 * saved account whether the server answers or not. The three team calls share register, which
 * reads an optional card id from the reply.
 */
package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.event.user.LoginEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.helper.UserDbHelper;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.http.RequestCallback;
import com.sdk.manager.LoginManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greendao.global.LoginUser;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录, 加入/创建/切换团队. The verification-code, agreement and auth logins are not used by the
 * app and are not supported.
 */
public class LoginManagerImpl implements LoginManager {

    HttpClient httpClient = HttpClient.getInstance();

    private static LoginManager instance;

    /**
     * Set only by init and null until then; doLogin passes it on to UserDbHelper.init.
     */
    private Context context;

    private LoginManagerImpl() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            // Stores the proxy that AsyncTaskProxyFactory.getProxy builds around a fresh
            // implementation, so the same proxy is returned from then on.
            instance = AsyncTaskProxyFactory.getProxy(new LoginManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void getVerificationCode(String mobile, int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void privacy() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void protocol() {
        throw new UnsupportedOperationException();
    }

    /**
     * Keeps the account (and its token) as the logged-in one, and opens its own database.
     */
    @Override
    public void doLogin(LoginUser user) {
        // The account is saved first, so getCurrentUser already returns it by the time the user
        // database is opened.
        GlobalDbHelper.getInstance().saveLoginUser(user);
        // The user database is keyed by the card id rendered as text.
        UserDbHelper.getInstance().init(context, String.valueOf(user.getCardId()));
    }

    @Override
    public LoginUser getCurrentUser() {
        return GlobalDbHelper.getInstance().getLoginUser();
    }

    @Override
    public void login(String mobile, String password, int loginType) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("loginType", String.valueOf(loginType));
        httpClient.postRequest("app/login.do", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // doLogin runs before LOGIN_SUCCESS is posted, so subscribers find the account
                // saved and its database open.
                doLogin(JsonUtil.jsonToObject(data, LoginUser.class));
                EventBus.getDefault().post(new LoginEvent(LoginEvent.EventType.LOGIN_SUCCESS, null));
            }

            @Override
            public void onFailed(String msg) {
                EventBus.getDefault().post(new LoginEvent(LoginEvent.EventType.LOGIN_FAILED, msg));
            }
        });
    }

    /**
     * Tells the server, then forgets the account here whatever the reply.
     */
    @Override
    public void logout() {
        // This uses a RequestCallback rather than a DataCallback. The response text is not
        // inspected, so any answer and any transport failure both lead to loggedOut.
        httpClient.postRequest("app/logout.do", new HashMap<String, String>(), new RequestCallback() {
            @Override
            public void onResponse(String result) {
                loggedOut();
            }

            @Override
            public void onFailure(Throwable throwable) {
                loggedOut();
            }
        });
    }

    private void loggedOut() {
        // GlobalDbHelper.logout runs before LOGOUT is posted, so subscribers react only after the
        // local state has been changed.
        GlobalDbHelper.getInstance().logout();
        EventBus.getDefault().post(new LoginEvent(LoginEvent.EventType.LOGOUT, null));
    }

    @Override
    public void joinCompany(String teamCode, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("teamCode", teamCode);
        params.put("name", name);
        register("app/team.do?join", params, RegisterEvent.EventType.JOIN_SUCCESS, RegisterEvent.EventType.JOIN_FAILED);
    }

    @Override
    public void authLogin(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void openCompany(String code, String name, String label, String city, boolean agree) {
        throw new UnsupportedOperationException();
    }

    /**
     * The arguments as the app passes them: team name, contact, invite code, mobile, force (resend
     * after the 304 confirmation), level, brand number, agent number.
     */
    @Override
    public void openCompany(String teamName, String contact, String inviteCode, String mobile, boolean force, int level,
                            String brandNo, String agentNo) {
        Map<String, String> params = new HashMap<>();
        params.put("teamName", teamName);
        params.put("contact", contact);
        params.put("inviteCode", inviteCode);
        params.put("mobile", mobile);
        // force is sent only as "true"; when it is false the field is left out rather than sent as
        // "false".
        if (force) {
            params.put("force", "true");
        }
        params.put("level", String.valueOf(level));
        params.put("brandNo", brandNo);
        params.put("agentNo", agentNo);
        register("app/team.do?create", params, RegisterEvent.EventType.SUBMIT_SUCCESS, RegisterEvent.EventType.SUBMIT_FAILED);
    }

    @Override
    public void switchCompany(long companyId) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", String.valueOf(companyId));
        register("app/team.do?switchTeam", params, RegisterEvent.EventType.SWITCH_SUCCESS, RegisterEvent.EventType.SWITCH_FAILED);
    }

    /**
     * A team request whose reply data is {"id": the card id in the team now current}, if any.
     */
    private void register(String url, Map<String, String> params, final RegisterEvent.EventType success,
                          final RegisterEvent.EventType failed) {
        httpClient.postRequest(url, params, new DataCallback() {
            @Override
            public void onData(String data) throws Exception {
                // An empty reply gives a null id. Otherwise the data must be a JSON object with a
                // numeric "id"; if it is not, getLong throws, and the exception leaves onData
                // through its throws clause instead of posting success.
                Long id = data.isEmpty() ? null : new JSONObject(data).getLong("id");
                EventBus.getDefault().post(new RegisterEvent(success, null, id));
            }

            @Override
            public void onFailed(String msg) {
                // Failure events carry the message and no id, with the failed type that the caller
                // chose.
                EventBus.getDefault().post(new RegisterEvent(failed, msg, null));
            }
        });
    }

    @Override
    public void destroy() {
    }
}

package com.dordaria.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.base.SdkService;
import com.sdk.bean.resource.Space;
import com.sdk.bean.team.Team;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.helper.UserDbHelper;
import com.umeng.message.PushAgent;

import org.greendao.global.LoginUser;
import org.greendao.global.User;

/**
 * The application: sets up routing, the SDK, the databases and push at start, and keeps the
 * user's card (with its teams) and the spaces once they are fetched.
 */
public class App extends Application {

    private static App instance;

    private User user;
    private Space space;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        GlobalDbHelper.init(this);
        SdkService.getInstance().init(this);
        LoginUser loginUser = GlobalDbHelper.getInstance().getLoginUser();
        if (loginUser != null) {
            UserDbHelper.getInstance().init(this, String.valueOf(loginUser.getCardId()));
        }
        PushAgent.getInstance(this).onAppStart();
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The user whose card was fetched last; null before the first fetch. (getUser is taken by
     * Context.)
     */
    public User getCardUser() {
        return user;
    }

    /**
     * The current team of the user whose card was fetched last; null when there is none.
     */
    public Team getTeam() {
        return getTeam(user);
    }

    /**
     * The user's current (checked) team; null when the user is in no team.
     */
    public Team getTeam(User user) {
        if (user == null || user.getTeamList() == null) {
            return null;
        }
        for (Team team : user.getTeamList()) {
            if (team.isChecked()) {
                return team;
            }
        }
        return null;
    }

    public Space getSpace() {
        return space;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public com.inuker.bluetooth.library.BluetoothClient getBtClient() {
        return com.dordaria.app.manage.ClientManager.getClient();
    }
}

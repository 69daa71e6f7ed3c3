/*
 * Tests the join-or-open-team screen that a logged-in user reaches through an ARouter route. One
 * case joins a team by its code and another opens a new team. Both walk through the validation
 * toasts in order, and the opening case also passes a same-name confirmation. A third case shows
 * that the role labels follow their levels rather than the server's list order, and that a refused
 * open closes its progress dialog. The last case logs out a user who has no team. Results are read
 * from the next CardEvent the backend delivers.
 */
package com.dordaria.app.ui.login;

import static com.sdk.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.ui.department.TeamScreenTest;
import com.google.gson.JsonArray;
import com.sdk.bean.team.Team;
import com.sdk.event.card.CardEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JoinOrOpenCompanyActivityTest extends TeamScreenTest {

    /** Opens the screen as the main screen does: the route with the user's mobile. */
    private static Activity open() throws InterruptedException {
        // ARouter's navigation only records a started activity in Robolectric, so the intent is
        // taken from the shadow application and the activity is built from it, which also checks
        // that the route carries the mobile extra.
        ARouter.getInstance().build("/activity/joinOrOpenCompanyA").withString("mobile", "13800000000").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(JoinOrOpenCompanyActivity.class, intent).setup().get();
        assertEquals("13800000000", text(screen, R.id.tv_mobile));
        // The role labels come from the server's level list, so this wait ends only when that list
        // has arrived. The fixed positions asserted here are what the reordering test relies on.
        idleUntil(() -> "我是代理商".equals(text(screen, R.id.rb_status2)));
        assertEquals("我是品牌商", text(screen, R.id.rb_status1));
        assertEquals("我是门店", text(screen, R.id.rb_status3));
        return screen;
    }

    /**
     * Waits for the next CardEvent, the card fetched again after a join or create, and takes the
     * last team, expecting the new one to be appended at the end.
     */
    private Team newest() throws InterruptedException {
        java.util.List<Team> teams = backend.await(CardEvent.class).getUser().getTeamList();
        return teams.get(teams.size() - 1);
    }

    @Test
    public void joinsByTeamCode() throws Exception {
        Activity screen = open();
        // The join form checks, in order, that a team code is given, that a name is given, and
        // then whether the server knows the code.
        click(screen, R.id.rb_2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_join).getVisibility());
        click(screen, R.id.btn_join);
        assertEquals("请输入团队编号", toast());
        type(screen, R.id.et_company_no, "999999");
        click(screen, R.id.btn_join);
        assertEquals("请输入姓名", toast());
        type(screen, R.id.et_user, "王五");
        click(screen, R.id.btn_join);
        awaitToast("团队编号不存在");
        // A code that the backend knows: the screen finishes, and the refreshed card's newest team
        // carries that team's name.
        type(screen, R.id.et_company_no, "300031");
        click(screen, R.id.btn_join);
        idleUntil(screen::isFinishing);
        assertEquals("星河家居", newest().getName());
    }

    @Test
    public void opensACompanyAfterConfirmingTheSameName() throws Exception {
        Activity screen = open();
        click(screen, R.id.btn_open);
        assertEquals("请输入团队名称", toast());
        type(screen, R.id.et_company_name, "示例科技");
        click(screen, R.id.btn_open);
        assertEquals("请输入联系人", toast());
        type(screen, R.id.et_contact_user, "王经理");
        click(screen, R.id.btn_open);
        // With the default role the third required field is the invite code; picking the second
        // role makes the same et_verify_code field ask for a brand's number instead.
        assertEquals("请输入邀请码", toast());
        click(screen, R.id.rb_status2);
        click(screen, R.id.btn_open);
        assertEquals("请输入品牌商编号", toast());
        type(screen, R.id.et_verify_code, "100001");
        click(screen, R.id.btn_open);
        // The alert may not exist yet while the request is pending, hence the null check before
        // looking inside it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_content) != null);
        assertEquals("已存在同名团队，仍要创建吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_content), R.id.alert_content));
        confirm();
        awaitToast("创建成功");
        assertTrue(screen.isFinishing());
        Team created = newest();
        assertEquals("示例科技", created.getName());
        // Picking the second role gave the created team level 10.
        assertEquals(10, created.getCompanyLevel().getLevel());
    }

    @Test
    public void levelNamesFollowTheirLevelsAndARefusedOpenClosesItsDialog() throws Exception {
        // The list is the backend's live state, so editing it changes the next reply. Moving index
        // 1 and then index 0 to the end turns [a, b, c] into [a, c, b] and then [c, b, a].
        JsonArray levels = backend.server.state.list("levels");
        levels.add(levels.remove(1));
        levels.add(levels.remove(0)); // the server lists them as 100, 10, 1
        Activity screen = open();
        click(screen, R.id.rb_status2);
        type(screen, R.id.et_company_name, "新代理");
        type(screen, R.id.et_contact_user, "赵六");
        type(screen, R.id.et_verify_code, "999999");
        click(screen, R.id.btn_open);
        awaitToast("团队编号不存在");
        // The latest dialog is the progress dialog shown while opening; after the refusal it must
        // no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is closed
    }

    @Test
    public void logsOutWithoutATeam() throws Exception {
        // With no user in App the right title button reads as exit, and pressing it clears the
        // stored login user and Constants.token and closes the screen.
        App.getInstance().setUser(null);
        Activity screen = open();
        assertEquals("退出", text(screen, R.id.tv_right_text));
        click(screen, R.id.ll_right);
        assertTrue(screen.isFinishing());
        assertNull(GlobalDbHelper.getInstance().getLoginUser());
        assertNull(Constants.token);
    }
}

/*
 * Tests MyFragment, the profile tab, hosted in FragmentHost with a logged-in local Backend. open()
 * fetches the card, stores its user in App, hosts the fragment and waits for the team-score text,
 * so each test starts from a filled profile. Tests edit server records before open() to change
 * what the card carries, and the click checks reuse DashboardFragmentTest's click, started,
 * clipboard and assertRouted.
 */
package com.dordaria.app.fragment;

import static com.dordaria.app.fragment.DashboardFragmentTest.assertRouted;
import static com.dordaria.app.fragment.DashboardFragmentTest.started;
import static com.dordaria.app.fragment.DashboardFragmentTest.click;
import static com.dordaria.app.fragment.DashboardFragmentTest.clipboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dordaria.app.App;
import com.dordaria.app.FragmentHost;
import com.dordaria.app.R;
import com.dordaria.app.ui.department.DepartmentActivity;
import com.dordaria.app.util.AppConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sdk.Backend;
import com.sdk.event.card.CardEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.manager.impl.CardManagerImpl;
import com.sdk.manager.impl.LoginManagerImpl;


import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // Logging in in setUp means every test's card fetch runs for the logged-in account.
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The tab opens after MainActivity has fetched the card and kept the user in App. */
    private MyFragment open() throws Exception {
        // The user from this fetch is set on App before hosting; the team-score text is then the
        // sign that the fragment has filled in.
        CardManagerImpl.getInstance().fetchCard();
        App.getInstance().setUser(backend.await(CardEvent.class).getUser());
        MyFragment mine = FragmentHost.host(new MyFragment());
        Backend.idleUntil(() -> "团队积分：860".equals(mine.tvTeamScore.getText().toString()));
        return mine;
    }

    /** The card carries one ad, to h5/ad.do. */
    private void addAd() {
        JsonObject ad = new JsonObject();
        ad.addProperty("img", "");
        ad.addProperty("url", "h5/ad.do");
        JsonArray ads = new JsonArray();
        ads.add(ad);
        // The list is added to the server's card record, so it appears only with the next card
        // fetch.
        backend.server.state.record("card").add("adList", ads);
    }

    @Test
    public void theCardFillsTheProfileBadgesRowsAndAdBanner() throws Exception {
        addAd();
        // Marking employee 1 with status 2 gives one member awaiting approval; the sub-team badge
        // is also expected to show one.
        backend.server.state.list("employees").get(1).getAsJsonObject().addProperty("status", 2); // waits for approval

        MyFragment mine = open();
        // Name, points and team number come from the card; the admin, mini-program and sub-team
        // rows show for this admin.
        assertEquals("王经理", mine.tvUserName.getText().toString());
        assertEquals("120", mine.tvJifenValue.getText().toString());
        assertEquals("100001", mine.tvTeamNo.getText().toString());
        assertEquals(View.VISIBLE, mine.llAdmin.getVisibility());
        assertEquals(View.VISIBLE, mine.rlCreateMini.getVisibility());
        assertEquals(View.VISIBLE, mine.rlSubTeam.getVisibility());
        assertEquals("邀请代理商", mine.tvInviteTeam.getText().toString());
        // the counters: one member and one sub-team wait for approval
        Backend.idleUntil(() -> ((TextView) mine.badge).getVisibility() == View.VISIBLE
                && ((TextView) mine.badgeTeam).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) mine.badge).getText().toString());
        assertEquals("1", ((TextView) mine.badgeTeam).getText().toString());

        assertEquals(View.VISIBLE, mine.flBanner.getVisibility());
        // The ad banner's click must open SERVER_H5 plus h5/ad.do.
        mine.banner.getChildAt(0).performClick();
        Intent web = started();
        assertEquals(AppConstants.SERVER_H5 + "h5/ad.do", web.getStringExtra("url"));

        // a team under audit, where the user is no admin, at the lowest level
        LoginManagerImpl.getInstance().switchCompany(2);
        // switchCompany's RegisterEvent is awaited before the card is fetched, so the fetch is
        // made after the switch.
        backend.await(RegisterEvent.class);
        CardManagerImpl.getInstance().fetchCard();
        Backend.idleUntil(() -> mine.rlAuditing.getVisibility() == View.VISIBLE);
        // In the audited team, the content, admin, sub-team and invite-agent sections must all be
        // gone.
        assertEquals(View.GONE, mine.rlContent.getVisibility());
        assertEquals(View.GONE, mine.llAdmin.getVisibility());
        assertEquals(View.GONE, mine.rlSubTeam.getVisibility());
        assertEquals(View.GONE, mine.llInviteAgent.getVisibility());
    }

    @Test
    public void aUserInNoTeamGetsTheWholeCardWithoutTheTeamRows() throws Exception {
        addAd();
        // With every team unchecked, the card still fills, including the ad banner, but the
        // sub-team and invite-agent rows stay hidden.
        for (JsonElement team : backend.server.state.list("teams")) {
            team.getAsJsonObject().addProperty("checked", false);
        }
        MyFragment mine = open();
        Backend.idleUntil(() -> mine.flBanner.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.rlSubTeam.getVisibility());
        assertEquals(View.GONE, mine.llInviteAgent.getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MyFragment mine = open();
        View root = mine.getView();
        // Each pair is a view id and the ARouter path its click should reach; assertRouted passes
        // on either a started route or a no-route toast for the path.
        Object[][] routes = {
                {R.id.rl_my_card, "/activity/MyQrcodePreviewA"}, {R.id.rl_material_tag, "/activity/TagListA"},
                {R.id.rl_my_release, "/activity/MyReleaseA"}, {R.id.rl_my_forward, "/activity/ForwardA"},
                {R.id.rl_my_collectinfo, "/activity/CollectInfoA"}, {R.id.rl_my_disturb, "/activity/CustomerDisturbListA"},
                {R.id.ll_right, "/activity/settingA"}, {R.id.rl_setting, "/activity/settingA"},
                {R.id.rl_team_profile, "/activity/EditTeamInfoA"}, {R.id.rl_netdisk_class, "/activity/SpaceEditA"},
                {R.id.ll_jifen, "/activity/ScoreA"}, {R.id.tv_user_name, "/activity/MyStoreA"}, {R.id.my_avatar, "/activity/MyStoreA"},
                {R.id.ll_invite_user, "/activity/InviteEmployeeA"}, {R.id.ll_invite_agent, "/activity/InviteEmployeeA"},
                {R.id.tv_team_score, "/activity/TeamScoreA"}, {R.id.rl_sub_team, "/activity/CompanyListA"}};
        for (Object[] route : routes) {
            click(root.findViewById((int) route[0]));
            assertRouted((String) route[1]);
        }
        // Each triple is a view id, the path appended to SERVER_H5 and the expected title extra;
        // the upgrade page expects an empty title.
        Object[][] pages = {
                {R.id.rl_video, "h5/tutorial.do?video", "视频教程"}, {R.id.rl_jifen_store, "h5/shop.do", "积分商城"},
                {R.id.rl_upgrade, "h5/payment.do?createTeamForm", ""}, {R.id.rl_create_mini, "h5/apply/exclusive.do", "开通小程序"}};
        for (Object[] page : pages) {
            click(root.findViewById((int) page[0]));
            Intent web = started();
            assertEquals(AppConstants.SERVER_H5 + page[1], web.getStringExtra("url"));
            assertEquals(page[2], web.getStringExtra("title"));
        }
        // The member row starts DepartmentActivity directly rather than through ARouter.
        click(mine.rlMember);
        assertEquals(DepartmentActivity.class.getName(),
                started().getComponent().getClassName());
        // Copying must put the team number on the clipboard.
        click(mine.tvCopy);
        assertEquals("100001", clipboard());
    }

    @Test
    public void theServiceDialogSavesTheQrCodeAndThePcLoginDialogCopiesTheUrl() throws Exception {
        // serviceQrcode points to a drawable in the project sources as a file URI, so the save
        // reads a local file.
        backend.server.state.record("card").addProperty("serviceQrcode",
                new File("src/main/res/drawable/ic_dialog_wx_service.png").toURI().toString());
        MyFragment mine = open();

        click(mine.ivService);
        Dialog service = ShadowDialog.getLatestDialog();
        ((TextView) service.findViewById(R.id.tv_ok)).performClick();
        // OK closes the dialog; exactly one picture must then appear in the app's external
        // pictures folder, with the expected name prefix, along with the saved toast.
        assertFalse(service.isShowing());
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Backend.idleUntil(() -> pictures.list() != null && pictures.list().length == 1);
        assertTrue(pictures.list()[0].startsWith("微信二维码_"));
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());

        // the row is hidden for every user (both branches), so its click is made directly
        click(mine.rlPcLogin);
        Dialog pcLogin = ShadowDialog.getLatestDialog();
        // The description shows the console URL; OK must copy it, toast the copied text and close
        // the dialog.
        assertEquals("http://127.0.0.1:8080/console", ((TextView) pcLogin.findViewById(R.id.tv_desc)).getText().toString());
        pcLogin.findViewById(R.id.tv_ok).performClick();
        assertEquals("http://127.0.0.1:8080/console", clipboard());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(pcLogin.isShowing());
    }
}

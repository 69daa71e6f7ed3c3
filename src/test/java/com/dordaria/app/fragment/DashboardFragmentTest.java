/*
 * Hosts DashboardFragment alone in FragmentHost with a logged-in local Backend, and checks how the
 * fetched card fills the header, module grid and banner and where its clicks lead. The static
 * helpers click, started, clipboard and assertRouted are also used by MyFragmentTest. click idles
 * the main looper on both sides of performClick, and started pops the next started intent.
 * assertRouted accepts either the route's activity being started or ARouter's no-route toast for
 * the path.
 */
package com.dordaria.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.FragmentHost;
import com.dordaria.app.R;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.ui.department.DepartmentActivity;
import com.dordaria.app.util.AppConstants;
import com.sdk.Backend;
import com.sdk.event.department.TeamEvent;
import com.sdk.event.system.MenuEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.manager.impl.LoginManagerImpl;
import com.sdk.manager.impl.TeamManagerImpl;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test logs in before hosting the fragment, so the card fetch succeeds.
        backend = new Backend();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCardFillsTheHeaderAndModulesAndRefreshReloadsIt() throws Exception {
        DashboardFragment dashboard = FragmentHost.host(new DashboardFragment());
        // The test waits until the header shows the card's team name; the other header fields are
        // checked after that.
        Backend.idleUntil(() -> "示例科技".equals(dashboard.tvCompanyName.getText().toString()));
        assertEquals("100001", dashboard.tvTeamNo.getText().toString());
        assertEquals("品牌商-管理员", dashboard.tvRole.getText().toString());
        assertEquals(View.VISIBLE, dashboard.llInviteTeam.getVisibility());
        assertEquals("邀请代理商", dashboard.tvInviteTeam.getText().toString());
        // four modules for everyone, agent management for a level-1 admin, member management last
        assertEquals(6, dashboard.mAdapter.getItemCount());
        assertEquals("代理商管理", dashboard.mAdapter.getItem(4).type);
        assertEquals("成员管理", dashboard.mAdapter.getItem(5).type);

        // Renames the team on the server through TeamManagerImpl and waits for its TeamEvent; the
        // pull-to-refresh after it must show the new name.
        TeamManagerImpl.getInstance().teamEdit(null, "示例科技集团", null, null, true, null);
        backend.await(TeamEvent.class);
        dashboard.refreshLayout.autoRefresh();
        Backend.idleUntil(() -> "示例科技集团".equals(dashboard.tvCompanyName.getText().toString()));

        // The view made again (back stack): the same modules fill the new grid.
        dashboard.getParentFragmentManager().beginTransaction().detach(dashboard).commitNow();
        dashboard.getParentFragmentManager().beginTransaction().attach(dashboard).commitNow();
        // Six child views show that the modules were bound again to the recreated grid.
        Backend.idleUntil(() -> dashboard.rcvImg.getChildCount() == 6);

        // switching to a team under audit: the switch handler fetches the card again
        LoginManagerImpl.getInstance().switchCompany(2);
        // After switching to team 2, the auditing panel shows, the refreshable content is gone and
        // the header carries the store team's name.
        Backend.idleUntil(() -> dashboard.rlAuditing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.refreshLayout.getVisibility());
        assertEquals("示例门店", dashboard.tvCompanyName.getText().toString());
    }

    @Test
    public void theBannerOpensItsPageAndNoBannerHidesIt() throws Exception {
        DashboardFragment dashboard = FragmentHost.host(new DashboardFragment());
        // The server's banners list holds one banner, so the banner frame becomes visible with one
        // child.
        Backend.idleUntil(() -> dashboard.flBanner.getVisibility() == View.VISIBLE);
        assertEquals(1, dashboard.banner.getChildCount());
        dashboard.banner.getChildAt(0).performClick();
        Intent web = started();
        assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
        // The banner URL is its path appended to AppConstants.SERVER_H5; building WebUrlActivity
        // from the same intent checks that its WebView loads that URL.
        assertEquals(AppConstants.SERVER_H5 + "h5/shop.do", web.getStringExtra("url"));
        WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, web).setup().get();
        assertEquals(AppConstants.SERVER_H5 + "h5/shop.do", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Removing the only banner and refreshing must hide the banner frame.
        backend.server.state.list("banners").remove(0);
        dashboard.refreshLayout.autoRefresh();
        Backend.idleUntil(() -> dashboard.flBanner.getVisibility() == View.GONE);
    }

    @Test
    public void clicksSwitchTabsOpenScreensAndCopyTheTeamNumber() throws Exception {
        DashboardFragment dashboard = FragmentHost.host(new DashboardFragment());
        Backend.idleUntil(() -> dashboard.rcvImg.getChildCount() == 6);
        // Modules 0 to 2 switch tabs: module i posts SWITCH_TAB with index i + 1, which
        // backend.await picks up.
        for (int i = 0; i < 3; i++) {
            module(dashboard, i).performClick();
            MenuEvent menu = backend.await(MenuEvent.class);
            assertEquals(MenuEvent.EventType.SWITCH_TAB, menu.getEvent());
            assertEquals(i + 1, menu.getIndex());
        }
        // Module 3 routes to the QR preview, module 4 to the company list, and module 5 starts
        // DepartmentActivity directly.
        module(dashboard, 3).performClick();
        assertRouted("/activity/MyQrcodePreviewA");
        module(dashboard, 4).performClick();
        assertRouted("/activity/CompanyListA");
        module(dashboard, 5).performClick();
        assertEquals(DepartmentActivity.class.getName(),
                started().getComponent().getClassName());

        click(dashboard.flCompany);
        // The company header posts OPEN_LEFT_DRAWER rather than starting a screen.
        assertEquals(MenuEvent.EventType.OPEN_LEFT_DRAWER, backend.await(MenuEvent.class).getEvent());
        click(dashboard.llUser);
        assertRouted("/activity/MyStoreA");
        click(dashboard.llInviteTeam);
        Intent invite = assertRouted("/activity/InviteEmployeeA");
        // invite is null when ARouter found no route; otherwise the team invite must carry type 1.
        assertTrue(invite == null || invite.getIntExtra("type", 0) == 1);
        click(dashboard.llInviteMember);
        assertRouted("/activity/InviteEmployeeA");
        // Copying puts the team number on the clipboard and toasts a confirmation.
        click(dashboard.tvCopy);
        assertEquals("100001", clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    private static View module(DashboardFragment dashboard, int position) {
        // Takes the grid's child at position and returns the picture view inside it, which is what
        // the tests click.
        return dashboard.rcvImg.getChildAt(position).findViewById(R.id.iv_pic);
    }

    /** A click on a ButterKnife-bound view; its listener ignores clicks until the main looper has run. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // The second idle lets work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent started() {
        // Removes and returns the next started intent, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String clipboard() {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the text of the primary clip's first item; if nothing was copied, getPrimaryClip
        // gives null and this call throws.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** ARouter went to path: the started screen is its route's, or (a screen not in this build) ARouter toasts no route for path. */
    public static Intent assertRouted(String path) {
        // The started intent is taken first; LogisticsCenter.completion below only resolves the
        // postcard's destination, throwing NoRouteFoundException when the path has none.
        Intent started = started();
        Postcard route = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(route);
        } catch (NoRouteFoundException notInThisBuild) {
            // With no route, ARouter's toast names the path as Path = [path]. The toast is then
            // reset so a later check does not see a stale one.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Path = [" + path + "]"));
            ShadowToast.reset();
            return null;
        }
        assertNotNull("nothing started for " + path, started);
        // With a route, the started activity must be the route's destination class.
        assertEquals(route.getDestination().getName(), started.getComponent().getClassName());
        return started;
    }
}

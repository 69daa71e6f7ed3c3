/*
 * Drives MainActivity under Robolectric against a local Backend that is created fresh for each
 * test and stopped after it. Each test builds the activity from the launcher intent, then checks
 * which fragment sits in the content container, which activities were started, and which dialogs
 * and toasts appeared. The select helper and the one-argument tap idle the main looper after
 * acting, so posted work finishes before the assertions. nextStarted takes started intents from
 * the application's queue one at a time, so a test that wants a later intent must first drain the
 * earlier ones. Tests that need a logged-in user call backend.login() before start().
 */
package com.dordaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dordaria.app.fragment.DashboardFragment;
import com.dordaria.app.fragment.MyFragment;
import com.dordaria.app.fragment.ResourceFragment;
import com.dordaria.app.fragment.customer.CustomerFragment;
import com.dordaria.app.fragment.report.BossFragment;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.ui.login.JoinOrOpenCompanyActivity;
import com.dordaria.app.util.AppPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.Backend;
import com.sdk.event.system.MenuEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.utils.Constants;
import com.sdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets its own instance from setUp, whose server state it may edit before starting
     * the activity; tearDown stops it.
     */
    private Backend backend;
    /**
     * The Robolectric application, used for the package manager, string resources and the queue of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private MainActivity start() {
        // Resolving the launcher intent through the package manager also checks that the
        // manifest's launcher entry names MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() carries the activity through create, start and resume before it is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return controller.get();
    }

    private Fragment shown(MainActivity activity) {
        // Picks the first fragment that is added, not hidden and placed in R.id.fl_content; a
        // fragment that is added but hidden is skipped. Returns null when none matches.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.fl_content) {
                return fragment;
            }
        }
        return null;
    }

    /** A tap on the bar's item, then the main looper runs, as between two taps of a finger. */
    private static void select(BottomNavigationViewEx bar, int index) {
        bar.setCurrentItem(index);
        // Idling lets work posted by the selection run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        // As with select, work posted by the click runs before the method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one,
        // and null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsTheDashboardAndTabsNeedLogin() throws Exception {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof DashboardFragment);
        BottomNavigationViewEx bar = activity.findViewById(R.id.bn_bar);

        // While logged out, index 4 is expected to start LoginActivity and leave the dashboard
        // shown, whereas index 1 switches without a login.
        select(bar, 4);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(shown(activity) instanceof DashboardFragment);
        select(bar, 1);
        assertTrue(shown(activity) instanceof ResourceFragment);

        // The company drawer (the dashboard opens it logged out too): no team to invite to.
        EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.OPEN_LEFT_DRAWER));
        tap(activity.findViewById(R.id.rl_invite_user));
        assertNull(nextStarted());
    }

    @Test
    public void loginRefusesEmptyFieldsThenLogsInAndLogoutReturnsToLogin() throws Exception {
        MainActivity main = start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields are still empty, so the click only shows the empty-field toast.
        tap(login.findViewById(R.id.btn_login));
        assertEquals(app.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // These credentials match the account in the backend's data. The test waits for
        // LoginActivity to finish, then for MainActivity to be started and the card user to be
        // set.
        tap(login.findViewById(R.id.btn_login));
        Backend.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        assertEquals("示例科技", App.getInstance().getTeam().getName());
        // Login is expected to register a device on the server; its token must be non-empty.
        Backend.idleUntil(() -> backend.server.state.list("devices").size() > 0);
        JsonObject device = backend.server.state.list("devices").get(0).getAsJsonObject();
        assertFalse(device.get("deviceToken").getAsString().isEmpty());

        select(main.findViewById(R.id.bn_bar), 4);
        assertTrue(shown(main) instanceof MyFragment);

        // Logout is expected to finish MainActivity and clear Constants.token.
        main.getService().getLoginManager().logout();
        Backend.idleUntil(main::isFinishing);
        assertNull(Constants.token);
        Intent loginAgain = nextStarted();
        // Other activities may be started before LoginActivity, so the queue is drained until a
        // LoginActivity intent or null; null fails the assertion below.
        while (loginAgain != null && !LoginActivity.class.getName().equals(loginAgain.getComponent().getClassName())) {
            loginAgain = nextStarted();
        }
        assertNotNull(loginAgain);
    }

    @Test
    public void tabsSwitchByBarEventAndIntent() throws Exception {
        // Logging in before start brings MainActivity up logged in, so tabs 2 to 4 open without a
        // login redirect.
        backend.login();
        MainActivity activity = start();
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        BottomNavigationViewEx bar = activity.findViewById(R.id.bn_bar);
        select(bar, 2);
        assertTrue(shown(activity) instanceof CustomerFragment);
        select(bar, 3);
        assertTrue(shown(activity) instanceof BossFragment);
        EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.SWITCH_TAB, 4));
        // The SWITCH_TAB event for index 4 goes through the EventBus; idling lets its main-thread
        // handling run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment);
        // An intent extra named index selects the tab; 1 is the resource tab.
        activity.onNewIntent(new Intent().putExtra("index", 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ResourceFragment);

        // A negative index keeps the tab; a company switch then rebuilds the tabs.
        activity.onNewIntent(new Intent().putExtra("index", -1));
        Fragment resource = shown(activity);
        // A SWITCH_SUCCESS RegisterEvent is expected to rebuild the tab fragments, so the fragment
        // now shown is a different instance from the one captured just before.
        EventBus.getDefault().post(new RegisterEvent(RegisterEvent.EventType.SWITCH_SUCCESS, null, 1L));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(resource, shown(activity));
    }

    @Test
    public void aUserWithoutTeamIsSentToJoinOrOpenACompany() throws Exception {
        backend.login();
        // With every team unchecked before start, the user is left without a team. MainActivity
        // should then open JoinOrOpenCompanyActivity with the login mobile as an extra.
        for (com.google.gson.JsonElement team : backend.server.state.root.getAsJsonArray("teams")) {
            team.getAsJsonObject().addProperty("checked", false);
        }
        start();
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        Intent next;
        // Drains started intents until one whose class name ends with JoinOrOpenCompanyActivity;
        // if the queue runs out, next is null and assertNotNull fails.
        do {
            next = nextStarted();
        } while (next != null && !next.getComponent().getClassName().endsWith("JoinOrOpenCompanyActivity"));
        assertNotNull(next);
        assertEquals("13800000000", next.getStringExtra("mobile"));
    }

    @Test
    public void theLeftDrawerListsTeamsAndSwitchesCompany() throws Exception {
        backend.login();
        MainActivity activity = start();
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        // The drawer is filled from the backend's teams: one approved and one under audit, so each
        // list holds one row and the audit section is visible.
        EventBus.getDefault().post(new MenuEvent(null, MenuEvent.EventType.OPEN_LEFT_DRAWER));
        LinearLayout approved = activity.findViewById(R.id.ll_company);
        LinearLayout auditing = activity.findViewById(R.id.ll_company_audit);
        assertEquals(1, approved.getChildCount());
        assertEquals(1, auditing.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_audit).getVisibility());

        // Clicking the audit row switches company; the test waits until the team name becomes the
        // store team's.
        auditing.getChildAt(0).findViewById(R.id.rl_content).performClick();
        Backend.idleUntil(() -> "示例门店".equals(App.getInstance().getTeam().getName()));
        assertTrue(shown(activity) instanceof DashboardFragment);
        // In the team under audit, the invite row answers with a CommonAlertDialog.
        activity.findViewById(R.id.rl_invite_user).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);

        // Empties the started queue so the loop below sees only the intents from its own taps.
        while (nextStarted() != null) { }
        // Both the new-company row and the join-company row must open JoinOrOpenCompanyActivity
        // carrying the login mobile.
        for (int row : new int[] {R.id.rl_new_company, R.id.rl_join_company}) {
            tap(activity.findViewById(row));
            Intent joinOrOpen = nextStarted();
            assertEquals(JoinOrOpenCompanyActivity.class.getName(), joinOrOpen.getComponent().getClassName());
            assertEquals("13800000000", joinOrOpen.getStringExtra("mobile"));
        }
    }

    @Test
    public void theAdPopUpOpensTheTappedTarget() throws Exception {
        backend.login();
        // The pop-up is 300x400 with two hot areas: (0,0) to (100,100) opens a web page at
        // h5/act.do, and (200,300) to (300,400) closes the window. Each targetPage is itself a
        // JSON string, which is why its quotes are escaped twice.
        JsonObject pop = JsonParser.parseString("{\"name\":\"春季活动\",\"imgUrl\":\"\",\"imgWidth\":300,\"imgHeight\":400,"
                + "\"hotAreaList\":[{\"x\":0,\"y\":0,\"width\":100,\"height\":100,\"targetPage\":\"{\\\"event\\\":\\\"web\\\",\\\"url\\\":\\\"h5/act.do\\\"}\"},"
                + "{\"x\":200,\"y\":300,\"width\":100,\"height\":100,\"targetPage\":\"{\\\"event\\\":\\\"closeWindow\\\"}\"}]}").getAsJsonObject();
        // Added to the server root before start; the test then selects tab 4 and waits for the
        // dialog to show.
        backend.server.state.root.add("popWindow", pop);
        MainActivity activity = start();
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        select(activity.findViewById(R.id.bn_bar), 4);
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.custom_image);
        tap(image, 50, 50); // before the picture has come: nothing to open yet
        // The drawable's bounds equal imgWidth and imgHeight, so at unit scale (50,50) falls in
        // the first hot area and (250,350) in the second.
        ColorDrawable picture = new ColorDrawable(0xFF336699);
        picture.setBounds(0, 0, 300, 400);
        image.setImageDrawable(picture);

        tap(image, 50, 50);
        Intent web = nextStarted();
        assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
        // The assertion message prints the data string and extras, so a failure shows what the
        // intent carried.
        assertTrue(web.getDataString() + web.getExtras(), String.valueOf(web.getExtras()).contains("h5/act.do"));
        // (250,350) lies inside the closeWindow area, which must dismiss the dialog.
        tap(image, 250, 350);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Dispatches a down and then an up at the same point, 50 ms apart, straight to the view.
     * Unlike the one-argument tap, it does not idle the looper.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void destroyEndsTheCounterTask() throws Exception {
        // Live threads are captured before the activity exists, so only threads it creates are
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup is expected to create exactly one new scheduled-executor thread.
        assertEquals(1, counterThreads(before).size());
        main.pause().stop().destroy();
        // After destroy, the test waits until no such thread remains.
        Backend.idleUntil(() -> counterThreads(before).isEmpty());
    }

    /** The live threads, started since before, that wait in a scheduled executor. */
    private static List<Thread> counterThreads(Set<Thread> before) {
        List<Thread> found = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // A thread counts when it is absent from before and any frame of its stack mentions
            // ScheduledThreadPoolExecutor, for example a worker waiting in that executor's queue.
            if (!before.contains(thread.getKey()) && Arrays.toString(thread.getValue()).contains("ScheduledThreadPoolExecutor")) {
                found.add(thread.getKey());
            }
        }
        return found;
    }

    @Test
    public void anUpdatePromptsOncePerDayAndDownloadsWhenAccepted() throws Exception {
        backend.login();
        java.io.File release = new java.io.File(app.getCacheDir(), "app-2.0.apk");
        // A 4096-byte file is written to the cache directory and uploaded through FileManagerImpl,
        // so the download has a real URL to fetch.
        java.nio.file.Files.write(release.toPath(), new byte[4096]);
        com.sdk.manager.impl.FileManagerImpl.getInstance().uploadFile(release, 4);
        com.sdk.event.system.UploadFileEvent uploaded;
        // Upload events arrive as progress updates first. The loop skips those and keeps the first
        // other event, whose attachment URL becomes the upgrade's download URL.
        do {
            uploaded = backend.await(com.sdk.event.system.UploadFileEvent.class);
        } while (uploaded.getEvent() == com.sdk.event.system.UploadFileEvent.EventType.UPLOAD_PROGRESS_UPDATED);
        backend.server.state.record("upgrade").addProperty("downloadUrl", uploaded.getAttachment().getFileUrl());
        // Version 2.0 on the upgrade record is what makes the first start prompt.
        backend.server.state.record("upgrade").addProperty("version", "2.0");
        start();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        CommonAlertDialog prompt = (CommonAlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must store today's date, in day form, under APP_UPDATE.
        prompt.findViewById(com.dordaria.app.R.id.alert_cancel).performClick();
        assertEquals(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY), AppPreferencesUtil.get(app, Constants.APP_UPDATE, ""));

        // Dialogs are reset, then a second start on the same day must show no prompt within two
        // seconds of looper time.
        ShadowDialog.reset();
        start();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        // With forceUpgrade set, the prompt appears again despite the stored date. Confirming
        // toasts the downloading text first and the downloaded text once the file has arrived.
        backend.server.state.record("upgrade").addProperty("forceUpgrade", true);
        start();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(com.dordaria.app.R.id.alert_confirm).performClick();
        assertEquals(app.getString(R.string.update_downloading), ShadowToast.getTextOfLatestToast());
        Backend.idleUntil(() -> app.getString(R.string.update_downloaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = start();
        // The first back press shows the press-again toast and keeps the activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press straight after, well inside two seconds, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests drive BossFragment, the report screen, against a Backend whose server state
 * the tests can edit directly. Each test opens the screen with open(), which fetches the card,
 * stores its user on App and hosts a new fragment. The test then switches pages with tab(), which
 * taps a tab and waits until a new, resumed page of the expected class sits in fl_content2.
 * Replies arrive asynchronously, so every check first waits with Backend.idleUntil on a visible
 * result. Calls to the SDK are answered in order, which lets one late reply stand for all earlier
 * ones.
 */
package com.dordaria.app.fragment.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.App;
import com.dordaria.app.FragmentHost;
import com.dordaria.app.R;
import com.dordaria.app.fragment.DynamicFragment;
import com.sdk.Backend;
import com.sdk.event.card.CardEvent;
import com.sdk.event.department.PermissionEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.manager.impl.CardManagerImpl;
import com.sdk.manager.impl.LoginManagerImpl;
import com.sdk.manager.impl.TeamManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BossFragmentTest {

    /**
     * One Backend per test. It is created and logged in before each test and stopped only after
     * tearDown has drained pending replies; tests also reach its server state through
     * backend.server.state.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test keeps server state edits such as team audits and permissions
        // from leaking into the next test.
        backend = new Backend();
        backend.login();
    }

    /**
     * Lets every reply still on its way reach the screens first: the SDK runs its calls in order,
     * so the card's reply comes after them. (EventBus's main-thread poster, shared by the tests,
     * stops delivering if a test ends with a delivery pending.)
     */
    @After
    public void tearDown() throws Exception {
        CardManagerImpl.getInstance().fetchCard();
        backend.await(CardEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Fetches the card as MainActivity does, then opens the data tab. */
    private BossFragment open() throws Exception {
        CardManagerImpl.getInstance().fetchCard();
        // The user from the card reply is stored on App before the fragment is hosted. Tests that
        // change the team or permissions call open() again so the new fragment is built from the
        // new card.
        App.getInstance().setUser(backend.await(CardEvent.class).getUser());
        return FragmentHost.host(new BossFragment());
    }

    private Fragment page(BossFragment boss) {
        // Pages are looked up in the activity's fragment manager, not the boss fragment's child
        // manager; this returns null while no page has been placed yet.
        return boss.requireActivity().getSupportFragmentManager().findFragmentById(R.id.fl_content2);
    }

    /** Taps the tab and waits for its page. */
    private <F extends Fragment> F tab(BossFragment boss, View tab, Class<F> type) throws Exception {
        // The page before the tap is kept so that the wait needs a different instance. rb1 and rb2
        // both show BossBoardReportFragment, and without this the old page would already match the
        // class test.
        Fragment before = page(boss);
        tab.performClick();
        Backend.idleUntil(() -> page(boss) != before && type.isInstance(page(boss)) && page(boss).isResumed());
        return type.cast(page(boss));
    }

    private static String text(View view) {
        // Throws ClassCastException for any view that is not a TextView, so callers must pass a
        // text view id.
        return ((TextView) view).getText().toString();
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not yet bound, so
        // callers first wait for the holder, as at the dynamics list and the material list.
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    @Test
    public void startShowsTheDynamicsAndTheTabsSwitchPages() throws Exception {
        BossFragment boss = open();
        // The dynamics page is the one shown on start, so every test waits for it before tapping
        // any tab.
        Backend.idleUntil(() -> page(boss) instanceof DynamicFragment);
        // With the default permissions the team is not under audit, so the audit view is gone and
        // both boss-only tabs are shown.
        assertEquals(View.GONE, boss.rlAuditing.getVisibility());
        assertEquals(View.VISIBLE, boss.llContent.getVisibility());
        assertEquals(View.VISIBLE, boss.rb2.getVisibility());
        assertEquals(View.VISIBLE, boss.rb3.getVisibility());

        // Job 4: the team's actions, newest first.
        RecyclerView dynamics = page(boss).requireView().findViewById(R.id.rv_list);
        // The adapter can hold its three items before layout has bound them, so the wait also
        // requires row 0's holder; otherwise row() would dereference null.
        Backend.idleUntil(() -> dynamics.getAdapter().getItemCount() == 3 && dynamics.findViewHolderForAdapterPosition(0) != null);
        assertEquals("赵销售 收到表单 《春季新品连衣裙》", row(dynamics, 0, R.id.tv_name));
        assertEquals("王经理 转发了 《春季新品连衣裙》", row(dynamics, 2, R.id.tv_name));

        // rb1 and rb2 open the same board class and differ only by the "type" argument: 0 is the
        // user's own board and 1 is the team board.
        assertEquals(0, tab(boss, boss.rb1, BossBoardReportFragment.class).requireArguments().getInt("type"));
        assertEquals(1, tab(boss, boss.rb2, BossBoardReportFragment.class).requireArguments().getInt("type"));
        tab(boss, boss.rb3, BossMaterialReportFragment.class);
        tab(boss, boss.rb4, DynamicFragment.class);
    }

    @Test
    public void withoutBossPermissionOnlyDataAndDynamicsShow_underAuditTheAuditViewShows() throws Exception {
        // The permission change is confirmed before open(), so the card fetched there already
        // carries it.
        TeamManagerImpl.getInstance().setCardPermission(1, 16);
        assertEquals(PermissionEvent.EventType.UPDATE_SUCCESS, backend.await(PermissionEvent.class).getEvent());
        BossFragment boss = open();
        Backend.idleUntil(() -> page(boss) instanceof DynamicFragment);
        // Without the boss permission both team tabs are hidden, and rb1 is expected to read "数据".
        assertEquals(View.GONE, boss.rb2.getVisibility());
        assertEquals(View.GONE, boss.rb3.getVisibility());
        assertEquals("数据", boss.rb1.getText().toString());

        // Team 2 is under audit.
        LoginManagerImpl.getInstance().switchCompany(2);
        // The switch must succeed before open(), or the card fetched there would still belong to
        // the first team.
        assertEquals(RegisterEvent.EventType.SWITCH_SUCCESS, backend.await(RegisterEvent.class).getEvent());
        BossFragment audited = open();
        assertEquals(View.VISIBLE, audited.rlAuditing.getVisibility());
        assertEquals(View.GONE, audited.llContent.getVisibility());

        // The team is approved later: the next card shows the content with its first page.
        backend.server.state.list("teams").get(1).getAsJsonObject().addProperty("auditing", false);
        backend.server.state.list("teams").get(1).getAsJsonObject().addProperty("status", 1);
        CardManagerImpl.getInstance().fetchCard();
        Backend.idleUntil(() -> page(audited) instanceof DynamicFragment);
        assertEquals(View.VISIBLE, audited.llContent.getVisibility());
    }

    @Test
    public void boardShowsTheFiguresOfTheRangeAndReloads() throws Exception {
        BossFragment boss = open();
        Backend.idleUntil(() -> page(boss) instanceof DynamicFragment);
        BossBoardReportFragment board = tab(boss, boss.rb2, BossBoardReportFragment.class);
        // The calls run in order: the last reply (the cards) shown means all are.
        Backend.idleUntil(() -> board.llCardList.getChildCount() == 2);
        assertEquals(4, board.rvMaterial.getAdapter().getItemCount());
        // All time, the whole team: share, view, form, new materials, active members, materials acted on, members.
        assertEquals("全部数据", text(board.tvDataHint));
        assertEquals("转发", text(board.tvData1));
        // values[i] is checked against shown[i]. The seven views follow the order of the comment
        // above, and tvData7Value is left out.
        String[] values = {"1", "1", "1", "4", "2", "1", "2"};
        TextView[] shown = {board.tvData1Value, board.tvData2Value, board.tvData3Value, board.tvData4Value,
                board.tvData5Value, board.tvData6Value, board.tvData8Value};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], text(shown[i]));
        }
        // Over the all-time range the trend reads "--"; over yesterday it reads "+0", since there
        // is a previous day to compare with.
        assertEquals("--", text(board.tvData1Trend));
        // The chart option is matched as a raw JSON substring, so any change in key order or
        // spacing of the generated option breaks this check.
        assertTrue(board.pieChartWebView.getOption().contains("\"name\":\"信息采集\",\"value\":1"));
        assertEquals("浏览(1)", text(board.tvView));
        assertEquals("活跃成员(2)", text(board.tvActive));
        assertTrue(board.lineChartWebViewActive.getOption().contains("\"type\":\"line\",\"data\":[2]"));
        assertEquals(View.GONE, board.llLineNodata.getVisibility());
        Backend.idleUntil(() -> board.rvMaterial.findViewHolderForAdapterPosition(0) != null);
        assertEquals("春季新品连衣裙", row(board.rvMaterial, 0, R.id.tv_name));
        assertEquals("转发1 浏览1 采集1", row(board.rvMaterial, 0, R.id.tv_num));
        assertEquals("王经理", text(board.llCardList.getChildAt(0).findViewById(R.id.tv_name)));
        assertEquals("转发0 浏览1 采集1", text(board.llCardList.getChildAt(1).findViewById(R.id.tv_num)));

        // Yesterday: no actions, so zero figures and the no-data panels.
        board.rbYesterday.performClick();
        // The hint, the line panel and the pie panel are updated by separate replies, so all three
        // are awaited. "至" in the hint marks a dated range instead of "全部数据".
        Backend.idleUntil(() -> text(board.tvDataHint).contains("至") && board.llLineNodata.getVisibility() == View.VISIBLE
                && board.llPieNodata.getVisibility() == View.VISIBLE);
        assertEquals("0", text(board.tvData1Value));
        assertEquals("+0", text(board.tvData1Trend));
        assertEquals(View.GONE, board.llPie.getVisibility());
        assertEquals(View.GONE, board.llViewLine.getVisibility());
        assertEquals(View.GONE, board.llActiveLine.getVisibility());

        // Pull-to-refresh asks again.
        board.tvDataHint.setText("");
        board.refreshLayout.autoRefresh();
        Backend.idleUntil(() -> text(board.tvDataHint).contains("至"));

        // The user's own board: only the card's own share.
        BossBoardReportFragment own = tab(boss, boss.rb1, BossBoardReportFragment.class);
        // The own board lists only the user's own card, so the wait is for one child instead of
        // two.
        Backend.idleUntil(() -> own.llCardList.getChildCount() == 1);
        assertEquals("1", text(own.tvData1Value));
        assertEquals("0", text(own.tvData2Value));
    }

    @Test
    public void materialReportShowsTheMaterialFigures() throws Exception {
        BossFragment boss = open();
        Backend.idleUntil(() -> page(boss) instanceof DynamicFragment);
        BossMaterialReportFragment report = tab(boss, boss.rb3, BossMaterialReportFragment.class);
        // The calls run in order: the last reply shown means all are.
        Backend.idleUntil(() -> report.llMaterialList.getChildCount() == 4);
        assertEquals(4, report.llTypeList.getChildCount());
        assertEquals(2, report.llCatList.getChildCount());
        // The user's own card: its 4 materials and its one share.
        assertEquals("素材4 转发1 浏览0 采集0", text(report.tvMaterialNum));
        assertEquals("产品(1)", text(report.llTypeList.getChildAt(0).findViewById(R.id.tv_name)));
        assertEquals("产品库(2)", text(report.llCatList.getChildAt(0).findViewById(R.id.tv_name)));
        assertEquals("转发1 浏览0 采集0", text(report.llCatList.getChildAt(0).findViewById(R.id.tv_num)));
        assertEquals("春季新品连衣裙", text(report.llMaterialList.getChildAt(0).findViewById(R.id.tv_name)));
    }

    @Test
    public void rankAndMoreAskForRoutesThatNoScreenCarries() throws Exception {
        BossFragment boss = open();
        Backend.idleUntil(() -> page(boss) instanceof DynamicFragment);
        boss.tvRank.performClick();
        // The toast is awaited because the route is reported asynchronously; its text carries the
        // route path that was asked for.
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/activity/MarketingRankA"));

        BossBoardReportFragment board = tab(boss, boss.rb2, BossBoardReportFragment.class);
        board.tvMore.performClick();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("/activity/DataCardListA"));
        // No activity is started for either route: the only visible effect is the toast.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    @Test
    public void aRefusedReportCallShowsItsMessage() throws Exception {
        BossFragment boss = open();
        Backend.idleUntil(() -> page(boss) instanceof DynamicFragment);
        BossBoardReportFragment board = tab(boss, boss.rb2, BossBoardReportFragment.class);
        // The board must show its first figures before the team is switched, so that the refresh
        // below is the call that the server refuses.
        Backend.idleUntil(() -> board.tvData1Value.length() > 0);
        // The team is switched elsewhere to one under audit: the server refuses its figures.
        LoginManagerImpl.getInstance().switchCompany(2);
        backend.await(RegisterEvent.class);
        board.refreshLayout.autoRefresh();
        // The exact message from the refused call must be the latest toast.
        Backend.idleUntil(() -> "团队审核中，暂无法查看数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Robolectric tests for ResourceFragment, the resources tab. It holds a pager of GoodsListFragment
 * pages, one per space, plus search, a type-filter popup, refresh and load-more, and release
 * shortcuts. setUp starts a Backend without logging in. loggedInTab logs in, grants the storage
 * permission, hosts the tab and waits for the two space tabs. The tests then drive the screen
 * through the Tabs helpers and wait on adapter data. Started screens are checked from the shadow
 * application's intent queue.
 */
package com.dordaria.app.fragment;

import static com.dordaria.app.fragment.Tabs.assertStarted;
import static com.dordaria.app.fragment.Tabs.awaitTitles;
import static com.dordaria.app.fragment.Tabs.page;
import static com.dordaria.app.fragment.Tabs.tap;
import static com.dordaria.app.fragment.Tabs.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.App;
import com.dordaria.app.FragmentHost;
import com.dordaria.app.LoginActivity;
import com.dordaria.app.R;
import com.dordaria.app.fragment.store.GoodsListFragment;
import com.dordaria.app.ui.release.ReleaseFileActivity;
import com.dordaria.app.ui.release.ReleaseLinkActivity;
import com.dordaria.app.ui.release.ReleaseMaterialActivity;
import com.dordaria.app.ui.release.ReleasePosterActivity;
import com.dordaria.app.ui.release.ReleaseProductActivity;
import com.dordaria.app.ui.release.ReleaseServiceActivity;
import com.dordaria.app.ui.release.ReleaseVideoActivity;
import com.sdk.Backend;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.system.UpdateEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.manager.impl.SpaceManagerImpl;
import com.sdk.manager.impl.UpdateManagerImpl;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceFragmentTest {

    /**
     * Not logged in by setUp: the logged-out test needs the session absent, so each of the other
     * tests logs in itself.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Logged in with the storage permission, as the tab asks for it. */
    private ResourceFragment loggedInTab() throws Exception {
        backend.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResourceFragment tab = FragmentHost.host(new ResourceFragment());
        // Waiting for both space titles ensures that the pages exist before any test looks one up
        // with page().
        Backend.idleUntil(() -> Tabs.tabTitles(tab).equals(Arrays.asList("产品库", "品牌宣传")));
        return tab;
    }

    @Test
    public void loggedOutOnePageListsThePublicMaterialsAndThePromptRoutesToLogin() throws Exception {
        ResourceFragment tab = FragmentHost.host(new ResourceFragment());
        // Logged out there is a single 全部 page, and the release entry and the filter are hidden.
        assertEquals(Arrays.asList("全部"), Tabs.tabTitles(tab));
        assertEquals(View.GONE, tab.rlRelease.getVisibility());
        assertEquals(View.GONE, tab.tvFilter.getVisibility());
        GoodsListFragment page = page(tab, 0);
        awaitTitles(page, "夏季海报", "品牌故事", "上门量体服务", "春季新品连衣裙");

        // Nothing to load more logged out: the load-more ends, and a pull refreshes again.
        assertTrue(tab.refreshLayout.autoLoadMore());
        assertTrue(tab.refreshLayout.autoRefresh());
        // autoRefresh returns false while a refresh is still running, so calling it until it
        // returns true waits for the earlier refresh to finish.
        Backend.idleUntil(() -> tab.refreshLayout.autoRefresh());

        // The page's prompt button is the way to log in.
        tap(page.getView().findViewById(R.id.btn_ok));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void loggedInEverySpaceIsAPageThatRefreshesAndLoadsMoreByTheCursor() throws Exception {
        // Adds 新品1 to 新品20 to space 1, which, with its two seeded items, then holds 22. The first
        // page shows 20 items, newest first, so it starts with 新品20.
        Tabs.addMaterials(backend, 1, 1, 20);
        ResourceFragment tab = loggedInTab();
        GoodsListFragment page = page(tab, 1);
        Backend.idleUntil(() -> titles(page).size() == 20);
        assertEquals("新品20", titles(page).get(0));

        // The first load-more brings the remaining 2 (20 + 2 = 22). A second one finds nothing,
        // shows 没有数据了 and leaves 22.
        assertTrue(tab.refreshLayout.autoLoadMore());
        Backend.idleUntil(() -> titles(page).size() == 22);
        assertEquals(Arrays.asList("上门量体服务", "春季新品连衣裙"), titles(page).subList(20, 22));
        assertTrue(tab.refreshLayout.autoLoadMore());
        Backend.idleUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, titles(page).size());

        // A refresh drops back to the first page of 20.
        assertTrue(tab.refreshLayout.autoRefresh());
        Backend.idleUntil(() -> titles(page).size() == 20);

        // The second indicator tab is space 2, which holds the two brand items.
        Tabs.tapTab(tab, 1);
        awaitTitles(page(tab, 2), "夏季海报", "品牌故事");
    }

    @Test
    public void searchFiltersTheCurrentPageAndClearingReloadsIt() throws Exception {
        ResourceFragment tab = loggedInTab();
        GoodsListFragment page = page(tab, 1);
        awaitTitles(page, "上门量体服务", "春季新品连衣裙");

        tab.etSearch.setText("连衣裙");
        // The search runs on the IME search action and filters only the page shown.
        tab.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTitles(page, "春季新品连衣裙");

        tab.etSearch.setText("没有这件");
        tab.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result shows ll_nodata with 暂无数据 and hides the list.
        awaitTitles(page);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, Tabs.rows(page).getVisibility());
        assertEquals("暂无数据", ((TextView) page.getView().findViewById(R.id.tv_nodata)).getText().toString());

        // Clearing the text alone, with no editor action, reloads the full page.
        tab.etSearch.setText("");
        awaitTitles(page, "上门量体服务", "春季新品连衣裙");
        assertEquals(View.VISIBLE, Tabs.rows(page).getVisibility());
    }

    @Test
    public void beforeAnySpaceSearchDoesNothingAndAReplyMissedWhileAwayIsAskedAgain() throws Exception {
        // Logged in but without the storage permission, so the tab has no spaces and no pages
        // while the filter is used.
        backend.login();
        ResourceFragment tab = FragmentHost.host(new ResourceFragment());
        tap(tab.tvFilter);
        tap(tab.mPop.getContentView().findViewById(R.id.tv_clear));
        tap(tab.tvFilter);
        RecyclerView types = tab.mPop.getContentView().findViewById(R.id.rv_list);
        Backend.idleUntil(() -> types.getChildCount() == 9);
        // Index 7 of the 9 types is 服务; picking it with no page present must not fail.
        tap(types.getChildAt(7));
        Tabs.spacesComeAfterAReplyMissedWhileAway(backend, tab);
    }

    @Test
    public void spacesFetchedAgainLeaveOneLoadPerPageChange() throws Exception {
        ResourceFragment tab = loggedInTab();
        GoodsListFragment before = page(tab, 2);
        SpaceManagerImpl.getInstance().space();
        Backend.idleUntil(() -> !tab.getChildFragmentManager().getFragments().contains(before));
        page(tab, 2);
        // Drains the loads that came with the new page, so the next count holds only the tab
        // switch.
        loadsOf(2);
        Tabs.tapTab(tab, 1);
        assertEquals(1, loadsOf(2));
    }

    /** How many first pages of that space came before the answer to a later call (the SDK answers in call order). */
    private int loadsOf(long spaceId) throws InterruptedException {
        // The update config call is only a marker: its answer comes after every earlier request.
        UpdateManagerImpl.getInstance().getUpdateConf();
        int loads = 0;
        // await blocks for the next event of any type. The loop stops at the marker's UpdateEvent,
        // so only first-page successes for this space that came before it are counted.
        for (Object event = backend.await(Object.class); !(event instanceof UpdateEvent); event = backend.await(Object.class)) {
            if (event instanceof MaterialEvent && ((MaterialEvent) event).getEvent() == MaterialEvent.EventType.FETCH_LIST_SUCCESS
                    && ((MaterialEvent) event).getTab() == spaceId) {
                loads++;
            }
        }
        return loads;
    }

    @Test
    public void theTypeFilterNarrowsThePagesUntilCleared() throws Exception {
        ResourceFragment tab = loggedInTab();
        GoodsListFragment page = page(tab, 1);
        awaitTitles(page, "上门量体服务", "春季新品连衣裙");

        tap(tab.tvFilter);
        assertTrue(tab.mPop.isShowing());
        RecyclerView types = tab.mPop.getContentView().findViewById(R.id.rv_list);
        // The popup fills its type list from the backend; 9 rows are expected.
        Backend.idleUntil(() -> types.getChildCount() == 9);
        assertEquals("服务", ((TextView) types.getChildAt(7).findViewById(R.id.tv_cate_name)).getText().toString());
        tap(types.getChildAt(7));
        // Picking a type closes the popup and tints the filter label with main_color, to show a
        // filter is on.
        assertTrue(!tab.mPop.isShowing());
        assertEquals(ContextCompat.getColor(tab.getContext(), R.color.main_color), tab.tvFilter.getCurrentTextColor());
        awaitTitles(page, "上门量体服务");

        // The other page takes the filter when it is selected: no service there.
        Tabs.tapTab(tab, 1);
        // The filter is applied to a page when it is selected; space 2 has no service, so it ends
        // up empty.
        awaitTitles(page(tab, 2));

        tap(tab.tvFilter);
        // Clearing restores the text_dark label and reloads space 2 unfiltered.
        tap(tab.mPop.getContentView().findViewById(R.id.tv_clear));
        assertEquals(ContextCompat.getColor(tab.getContext(), R.color.text_dark), tab.tvFilter.getCurrentTextColor());
        awaitTitles(page(tab, 2), "夏季海报", "品牌故事");
    }

    @Test
    public void theReleaseShortcutsAndSheetOpenTheReleaseScreens() throws Exception {
        ResourceFragment tab = loggedInTab();
        // A team switch makes the tab fetch the card (the user and their release rights).
        EventBus.getDefault().post(new RegisterEvent(RegisterEvent.EventType.SWITCH_SUCCESS, null, 1L));
        // The release entry shows only after the card user is set, so this waits for it.
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        assertEquals(View.VISIBLE, tab.rlRelease.getVisibility());

        // Each shortcut is paired by index with the screen it must start.
        int[] shortcuts = {R.id.ll_home_release_material, R.id.ll_home_release_poster, R.id.ll_home_release_video, R.id.ll_home_release_link};
        Class<?>[] screens = {ReleaseMaterialActivity.class, ReleasePosterActivity.class, ReleaseVideoActivity.class, ReleaseLinkActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            tap(tab.getView().findViewById(shortcuts[i]));
            assertStarted(screens[i]);
        }
        tap(tab.llHomeReleaseProduct);
        assertType(ReleaseProductActivity.class, 1);

        // The sheet: the fixed rows, then the grid of the other types (the admin sees it).
        Dialog sheet = openSheet(tab);
        // ll_custom is visible here because this user is the admin.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_custom).getVisibility());
        tap(sheet.findViewById(R.id.ll_service));
        assertType(ReleaseServiceActivity.class, 8);
        // Choosing a sheet row closes the sheet, so each choice below opens a new one.
        assertTrue(!sheet.isShowing());
        tap(openSheet(tab).findViewById(R.id.ll_solution));
        assertType(ReleaseFileActivity.class, 9);
        tap(openSheet(tab).findViewById(R.id.ll_product));
        assertType(ReleaseProductActivity.class, 1);

        RecyclerView grid = openSheet(tab).findViewById(R.id.rv_list);
        // The grid of the other types is filled asynchronously: index 3 is 发文件 with type 5, and
        // index 5 carries type 7.
        Backend.idleUntil(() -> grid.getChildCount() == 6);
        assertEquals("发文件", ((TextView) grid.getChildAt(3).findViewById(R.id.tv_cate_name)).getText().toString());
        tap(grid.getChildAt(3));
        assertType(ReleaseFileActivity.class, 5);
        RecyclerView again = openSheet(tab).findViewById(R.id.rv_list);
        Backend.idleUntil(() -> again.getChildCount() == 6);
        tap(again.getChildAt(5));
        assertType(ReleaseFileActivity.class, 7);

        tap(tab.llRight);
        Intent tutorial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checked by class name, since the tutorial screen is not imported here.
        assertEquals("com.dordaria.app.ui.common.WebUrlActivity", tutorial.getComponent().getClassName());
    }

    /**
     * Returns the latest dialog once it is showing, so callers can look up rows in it right away.
     */
    private static Dialog openSheet(ResourceFragment tab) throws InterruptedException {
        tap(tab.rlRelease);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Backend.idleUntil(sheet::isShowing);
        return sheet;
    }

    private static void assertType(Class<?> screen, int type) {
        // peekNextStartedActivity leaves the intent queued, so assertStarted can still take it
        // next.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(type, intent.getIntExtra("type", -1));
        assertStarted(screen);
    }
}

/*
 * Exercises GoodsFragment in FragmentHost against the local Backend. It checks the space tabs, the
 * material rows of a page, search, pull-to-refresh and the reload on a TaskEvent list change. Tabs
 * helpers do the waiting, tapping and seeding of materials, and the second test hands the fragment
 * to a shared Tabs scenario.
 */
package com.dordaria.app.fragment;

import static com.dordaria.app.fragment.Tabs.assertStarted;
import static com.dordaria.app.fragment.Tabs.awaitTitles;
import static com.dordaria.app.fragment.Tabs.page;
import static com.dordaria.app.fragment.Tabs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.FragmentHost;
import com.dordaria.app.R;
import com.dordaria.app.fragment.store.GoodsFragment;
import com.dordaria.app.fragment.store.GoodsListFragment;
import com.dordaria.app.ui.store.ProductDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.Backend;
import com.sdk.event.task.TaskEvent;
import com.ui.widget.text.ClearEditText;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GoodsFragment is hosted by no screen of the first commit: a plain host stands for its caller. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    /**
     * Created per test; each test logs in itself, so setUp does no login.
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

    @Test
    public void theGoodsPagesListSearchRefreshOpenAndReloadOnAListChange() throws Exception {
        backend.login();
        // WRITE_EXTERNAL_STORAGE is granted before the fragment is hosted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodsFragment goods = FragmentHost.host(new GoodsFragment());
        // The fragment must first show exactly these two space titles, in this order; page 1's
        // materials are then awaited.
        Backend.idleUntil(() -> Tabs.tabTitles(goods).equals(Arrays.asList("产品库", "品牌宣传")));
        GoodsListFragment page = page(goods, 1);
        awaitTitles(page, "上门量体服务", "春季新品连衣裙");

        RecyclerView rows = Tabs.rows(page);
        // Row 1 is the dress: price 199.00, market price with a ￥ prefix and a strike-through
        // flag, and the name shown after two leading spaces.
        Backend.idleUntil(() -> rows.getChildCount() == 2);
        View dress = rows.getChildAt(1);
        assertEquals("199.00", ((TextView) dress.findViewById(R.id.tv_price)).getText().toString());
        TextView market = dress.findViewById(R.id.tv_market_price);
        assertEquals("￥299.00", market.getText().toString());
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("  春季新品连衣裙", ((TextView) dress.findViewById(R.id.tv_name)).getText().toString());

        tap(dress);
        // peek leaves the intent queued, so assertStarted can still take it after the extra is
        // checked.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(detail.getStringExtra("material").contains("春季新品连衣裙"));
        assertStarted(ProductDetailActivity.class);

        ClearEditText search = goods.getView().findViewById(R.id.et_search);
        search.setText("服务");
        // The IME search action narrows the list to the service material; clearing the text brings
        // both materials back.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTitles(page, "上门量体服务");
        search.setText("");
        awaitTitles(page, "上门量体服务", "春季新品连衣裙");

        // Materials published later into this space: a pull, or a list change, reloads the page.
        Tabs.addMaterials(backend, 1, 1, 1);
        // autoRefresh returns true when a refresh starts; the material added to this space must
        // then be listed first.
        assertTrue(((SmartRefreshLayout) goods.getView().findViewById(R.id.refreshLayout)).autoRefresh());
        awaitTitles(page, "新品1", "上门量体服务", "春季新品连衣裙");
        Tabs.addMaterials(backend, 1, 2, 2);
        // A LIST_CHANGE TaskEvent alone, without a pull, must reload the page with the second new
        // material on top.
        EventBus.getDefault().post(new TaskEvent(TaskEvent.EventType.LIST_CHANGE, null, 1));
        awaitTitles(page, "新品2", "新品1", "上门量体服务", "春季新品连衣裙");
    }

    @Test
    public void beforeAnySpaceSearchDoesNothingAndAReplyMissedWhileAwayIsAskedAgain() throws Exception {
        backend.login();
        // The shared scenario covers searching before any space exists and a reply missed while
        // the fragment was away.
        Tabs.spacesComeAfterAReplyMissedWhileAway(backend, FragmentHost.host(new GoodsFragment()));
    }
}

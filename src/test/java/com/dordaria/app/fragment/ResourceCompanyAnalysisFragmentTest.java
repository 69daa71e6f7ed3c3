/*
 * Robolectric tests that build a material, hand it to a hosted ResourceCompanyAnalysisFragment and
 * check what the fragment shows once the test Backend has answered. Each test gets a freshly
 * logged-in Backend in setUp, which tearDown stops. The analysis helper prepares and shows the
 * fragment, and the tests wait with Backend.idleUntil for the totals and member rows. A pull
 * through refreshLayout.autoRefresh then reloads, and the rows bound into the RecyclerView are
 * inspected one by one.
 */
package com.dordaria.app.fragment;

import static com.dordaria.app.fragment.Tabs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordaria.app.FragmentHost;
import com.dordaria.app.R;
import com.sdk.Backend;
import com.sdk.bean.report.TeamAction;
import com.sdk.bean.resource.Material;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ResourceAnalysisActivity hosts this fragment (its test goes through the detail menu): it sets the
 * material with setType; the fragment loads when shown to the user (setUserVisibleHint) or pulled.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceCompanyAnalysisFragmentTest {

    /**
     * Logged in before every test, because the analysis loads for a logged-in user.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setType comes before hosting and setUserVisibleHint comes last, so the material is already
     * set when the visible hint starts the load.
     */
    private static ResourceCompanyAnalysisFragment analysis(long id, int type, String title) {
        Material material = new Material();
        material.setId(id);
        material.setType(type);
        material.setTitle(title);
        material.setSpaceName("产品库");
        // The card name feeds the publisher line, which the first test reads as 王经理发布于.
        material.setCardName("王经理");
        material.setCreateOn(1700000001000L);
        ResourceCompanyAnalysisFragment fragment = ResourceCompanyAnalysisFragment.newInstance();
        fragment.setType(0, material);
        FragmentHost.host(fragment);
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's data rather than the laid-out views, so it counts members even before
     * any row is bound; each item is cast to TeamAction.ElementsBean.
     */
    private static List<String> members(ResourceCompanyAnalysisFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) fragment.rvList.getAdapter()).getData()) {
            names.add(((TeamAction.ElementsBean) row).getCardName());
        }
        return names;
    }

    @Test
    public void theTotalsAndTheMembersOfAProduct() throws Exception {
        ResourceCompanyAnalysisFragment fragment = analysis(1, 1, "春季新品连衣裙");
        View root = fragment.getView();
        assertEquals("春季新品连衣裙", text(root, R.id.tv_material_name));
        assertEquals("王经理发布于", text(root, R.id.tv_user));
        // Waits on both the forward total and the two member rows, so the asserts that follow see
        // the whole load.
        Backend.idleUntil(() -> text(root, R.id.rb_forward).equals("全员转发(1)") && members(fragment).size() == 2);
        assertEquals("浏览(1)", text(root, R.id.rb_view));
        assertEquals("信息采集(1)", text(root, R.id.rb_collect));
        assertEquals(Arrays.asList("王经理", "赵销售"), members(fragment));

        // A pull reloads; the first row carries the header with the totals.
        assertTrue(fragment.refreshLayout.autoRefresh());
        RecyclerView rows = fragment.rvList;
        // After the pull, the rows are laid out again, so this waits until there are two children
        // and the first one shows 转发(1).
        Backend.idleUntil(() -> rows.getChildCount() == 2 && text(rows.getChildAt(0), R.id.tv_forward).equals("转发(1)"));
        View first = rows.getChildAt(0);
        // Only the first row shows the ll_title header with the totals; the second row's header is
        // GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_title).getVisibility());
        assertEquals("浏览(1)", text(first, R.id.tv_view));
        assertEquals("1", text(first, R.id.tv_forward_num));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.ll_title).getVisibility());
        assertEquals("1", text(rows.getChildAt(1), R.id.tv_signup_num));
    }

    @Test
    public void aPosterCountsScansAndExplainsThem() throws Exception {
        // Adds a view action for material 4 by card 2 to the server state before the fragment
        // loads, so the poster has exactly one scan.
        com.google.gson.JsonObject scan = new com.google.gson.JsonObject();
        scan.addProperty("id", 4);
        scan.addProperty("materialId", 4);
        scan.addProperty("cardId", 2);
        scan.addProperty("action", "view");
        scan.addProperty("createOn", 1700000800000L);
        backend.server.state.list("actions").add(scan);
        ResourceCompanyAnalysisFragment fragment = analysis(4, 3, "夏季海报");
        Backend.idleUntil(() -> members(fragment).size() == 1);
        assertTrue(fragment.refreshLayout.autoRefresh());
        RecyclerView rows = fragment.rvList;
        // For a poster (type 3), the view total reads 扫码 instead of 浏览, and the sign-up column is
        // hidden.
        Backend.idleUntil(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tv_view).equals("扫码(1)"));
        View first = rows.getChildAt(0);
        assertEquals(View.GONE, first.findViewById(R.id.tv_signup).getVisibility());
        tap(first.findViewById(R.id.iv_help_desc));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("关于扫码数", text(help.getWindow().getDecorView(), R.id.alert_title));
    }

    @Test
    public void anUnknownMaterialShowsTheRefusal() throws Exception {
        // Id 99 is unknown to the backend, so the load ends in the 记录不存在 toast and no members are
        // listed.
        ResourceCompanyAnalysisFragment fragment = analysis(99, 1, "已删除");
        Backend.idleUntil(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, members(fragment).size());
    }
}

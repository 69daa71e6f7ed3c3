/*
 * Robolectric tests for CustomerFragment, run against a logged-in test Backend whose server state
 * holds a customers list. The first test reads the loaded rows, adds a customer to the server
 * state and pulls to refresh through SmartRefreshLayout. The second test replaces the list with an
 * empty one to get the no-data view, then stops the server so that the next refresh fails with a
 * toast.
 */
package com.dordaria.app.fragment.customer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.FragmentHost;
import com.dordaria.app.R;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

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

    @Test
    public void listsTheCustomersAndRefreshes() throws Exception {
        CustomerFragment fragment = FragmentHost.host(new CustomerFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        // The adapter count comes before any layout: this waits for both seeded customers to load.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Rows exist only after a layout pass, so the list is measured and laid out at 1000 by
        // 1000 before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("陈女士", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        JsonObject customer = new JsonObject();
        customer.addProperty("id", 3);
        customer.addProperty("name", "周女士");
        customer.addProperty("avatar", "");
        customer.addProperty("mobile", "13700000003");
        // The new customer is only in the server state; the list picks it up on the next refresh,
        // which should give 3 rows.
        backend.server.state.list("customers").add(customer);
        ((SmartRefreshLayout) fragment.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void noCustomersShowsTheNoDataViewAndAFailureItsMessage() throws Exception {
        // Adding under the same key replaces the seeded customers with an empty array.
        backend.server.state.root.add("customers", new com.google.gson.JsonArray());
        CustomerFragment fragment = FragmentHost.host(new CustomerFragment());
        Backend.idleUntil(() -> fragment.getView().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);

        // With the server stopped, the refresh request fails, and the generic failure text is
        // shown as a toast.
        backend.server.stop();
        ((SmartRefreshLayout) fragment.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        Backend.idleUntil(() -> "请求失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}

package com.dordaria.app.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.R;
import com.dordaria.app.ui.release.ReleaseScreensTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.Backend;
import com.sdk.event.resource.FormEvent;
import com.sdk.http.HttpClient;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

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
    public void collectedFormsPageLoadMoreOpenARowAndShowNoData() throws Exception {
        backend.login();
        checkFormList(backend, OrderActivity.class, "订单管理");
    }

    @Test
    public void aFailedRequestShowsItsMessage() throws Exception {
        checkFailure(OrderActivity.class);
    }

    @Test
    public void aFormWithoutAvatarShowsNoneInARowThatShowedOne() throws Exception {
        backend.login();
        checkAvatar(backend, OrderActivity.class);
    }

    /**
     * The collected-forms screens (orders, body-type data): pages of 20 with pull-to-refresh and
     * load-more, a row opening the form, the no-data view.
     */
    public static void checkFormList(Backend backend, Class<? extends Activity> screen, String title) throws Exception {
        JsonArray forms = records(backend, "forms");
        for (int i = 0; i < 21; i++) {
            JsonObject form = forms.get(0).getAsJsonObject().deepCopy();
            form.addProperty("id", 100 + i);
            form.addProperty("customName", "客户" + i);
            forms.add(form);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        while (backend.await(FormEvent.class).getPage() != 2) {
            continue;
        }
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 22);
        // An empty later page changes nothing.
        assertTrue(refresh.autoLoadMore());
        while (backend.await(FormEvent.class).getPage() != 3) {
            continue;
        }
        Backend.idleUntil(refresh::autoLoadMore);
        assertEquals(22, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("陈女士", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("通过《春季新品》提交的表单", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        row.performClick();
        assertNoRoute("/activity/CollectItemA");

        while (forms.size() > 0) {
            forms.remove(0);
        }
        Backend.idleUntil(refresh::autoRefresh);
        Backend.idleUntil(() -> activity.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refresh.getVisibility());
        controller.destroy();
    }

    /** Signed out, with the server out of reach: the SDK's failure text is shown. */
    public static void checkFailure(Class<? extends Activity> screen) throws Exception {
        System.setProperty(HttpClient.SERVER_URL, "http://127.0.0.1:9/");
        ShadowToast.reset();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_nodata).getVisibility());
        // Done: it leaves the event bus, so later screens' pages reach only them.
        controller.destroy();
    }

    /**
     * The first form has an avatar; after a refresh a new form without one comes first, in the row
     * that showed the avatar: that row shows none, the avatar moves down with its form.
     */
    public static void checkAvatar(Backend backend, Class<? extends Activity> screen) throws Exception {
        JsonArray forms = records(backend, "forms");
        JsonObject withAvatar = forms.get(0).getAsJsonObject();
        withAvatar.addProperty("customAvatar", ReleaseScreensTest.picture("avatar.png", 40, 40).getPath());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_list);
        Backend.idleUntil(() -> avatar(list, 0) != null);
        JsonObject without = withAvatar.deepCopy();
        without.addProperty("id", 2);
        without.addProperty("customAvatar", "");
        forms.set(0, without);
        forms.add(withAvatar);
        Backend.idleUntil(((SmartRefreshLayout) controller.get().findViewById(R.id.refreshLayout))::autoRefresh);
        Backend.idleUntil(() -> avatar(list, 1) != null);
        assertNull(avatar(list, 0));
        controller.destroy();
    }

    /** The avatar a row of the laid-out list shows (null: none, or no such row). */
    private static Drawable avatar(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((ImageView) row.itemView.findViewById(R.id.iv_avatar)).getDrawable();
    }

    /** A collection of the backend stand-in's state (tests arrange records there). */
    static JsonArray records(Backend backend, String name) throws Exception {
        Method list = backend.server.state.getClass().getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        return (JsonArray) list.invoke(backend.server.state, name);
    }

    /** A tap toward a path no class carries: nothing starts, and ARouter (debug mode here) names the path. */
    static void assertNoRoute(String path) {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Path = [" + path + "]"));
    }
}

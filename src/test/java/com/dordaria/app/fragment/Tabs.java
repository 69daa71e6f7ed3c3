package com.dordaria.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.fragment.store.GoodsListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sdk.Backend;
import com.sdk.bean.resource.Material;
import com.sdk.event.card.CardEvent;
import com.sdk.event.resource.SpaceEvent;
import com.sdk.manager.impl.CardManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the tab tests share: pages, their rows, the screen started, more materials. */
final class Tabs {

    /** A tap: the click, then the main looper runs, as between two taps of a finger. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the screen started last is of that class. */
    static void assertStarted(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The page (GoodsListFragment) of that space in the host's pager, once it exists. */
    static GoodsListFragment page(Fragment host, long spaceId) throws InterruptedException {
        GoodsListFragment[] found = new GoodsListFragment[1];
        Backend.idleUntil(() -> {
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof GoodsListFragment && child.getArguments().getLong("spaceId") == spaceId) {
                    found[0] = (GoodsListFragment) child;
                }
            }
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    static RecyclerView rows(Fragment page) {
        return page.getView().findViewById(R.id.rv_list);
    }

    static List<String> titles(Fragment page) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) rows(page).getAdapter()).getData()) {
            titles.add(((Material) item).getTitle());
        }
        return titles;
    }

    /** Runs the main looper until the page lists these titles (fails showing what it lists). */
    static void awaitTitles(Fragment page, String... expected) throws InterruptedException {
        try {
            Backend.idleUntil(() -> titles(page).equals(Arrays.asList(expected)));
        } catch (AssertionError notInTime) {
            assertEquals(Arrays.asList(expected), titles(page));
        }
    }

    /** The tab titles the indicator shows. */
    static List<String> tabTitles(Fragment host) {
        List<String> titles = new ArrayList<>();
        for (View title : views(host.getView().findViewById(R.id.indicator), R.id.tv_recommend_label, new ArrayList<>())) {
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    /** Taps the i-th tab title. */
    static void tapTab(Fragment host, int i) {
        tap(views(host.getView().findViewById(R.id.indicator), R.id.ll_indicator, new ArrayList<>()).get(i));
    }

    private static List<View> views(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** Caps the fragment's lifecycle: STARTED takes it away (paused), RESUMED brings it back. */
    static void lifecycle(Fragment fragment, Lifecycle.State state) {
        fragment.getParentFragmentManager().beginTransaction().setMaxLifecycle(fragment, state).commitNow();
    }

    /**
     * A logged-in tab that asked for no spaces yet (no storage permission), so it has no pages: a
     * search, and clearing it, do nothing; a card asks for the spaces, whose reply comes while the
     * tab is away; back again, the next card asks for them again and the tabs come.
     */
    static void spacesComeAfterAReplyMissedWhileAway(Backend backend, Fragment tab) throws InterruptedException {
        EditText search = tab.getView().findViewById(R.id.et_search);
        search.setText("连衣裙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("");

        CardManagerImpl.getInstance().fetchCard();
        backend.await(CardEvent.class);
        Backend.idleUntil(() -> App.getInstance().getCardUser() != null);
        lifecycle(tab, Lifecycle.State.STARTED);
        backend.await(SpaceEvent.class);
        // A card asked after the spaces comes after their reply: the tab, away, lets both pass.
        CardManagerImpl.getInstance().fetchCard();
        backend.await(CardEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        lifecycle(tab, Lifecycle.State.RESUMED);
        CardManagerImpl.getInstance().fetchCard();
        Backend.idleUntil(() -> tabTitles(tab).equals(Arrays.asList("产品库", "品牌宣传")));
    }

    /** Adds materials first..last to the space: copies of the first seed material, newer than the seed's. */
    static void addMaterials(Backend backend, long spaceId, int first, int last) throws Exception {
        JsonArray materials = backend.server.state.list("materials");
        JsonObject seed = materials.get(0).getAsJsonObject();
        for (int i = first; i <= last; i++) {
            JsonObject material = seed.deepCopy();
            material.addProperty("id", 100 + i);
            material.addProperty("flowId", 100 + i);
            material.addProperty("spaceId", spaceId);
            material.addProperty("title", "新品" + i);
            materials.add(material);
        }
    }
}

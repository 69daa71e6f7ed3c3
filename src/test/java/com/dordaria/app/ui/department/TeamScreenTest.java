package com.dordaria.app.ui.department;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.App;
import com.dordaria.app.R;
import com.sdk.Backend;
import com.sdk.event.card.CardEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.helper.UserDbHelper;
import com.sdk.manager.impl.CardManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the team screen tests: the backend stand-in, logged in, with the card fetched into App
 * (as the main screen does before it opens these screens).
 */
public abstract class TeamScreenTest {

    protected Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.login();
        UserDbHelper.getInstance().init(RuntimeEnvironment.getApplication(),
                String.valueOf(GlobalDbHelper.getInstance().getLoginUser().getCardId()));
        CardManagerImpl.getInstance().fetchCard();
        App.getInstance().setUser(backend.await(CardEvent.class).getUser());
    }

    @After
    public void tearDown() throws InterruptedException {
        settle(); // no reply is left queued for the next test
        backend.stop();
    }

    /** Runs the main looper for a while, so the replies of the requests sent so far arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out and returns the view at that adapter position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks that view (after idling: ButterKnife ignores a click until the looper ran after the last). */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Presses the confirm button of the latest alert. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
    }

    /** Runs the main looper until a toast with that text was shown (since the last ShadowToast.reset()). */
    public static void awaitToast(String text) throws InterruptedException {
        Backend.idleUntil(() -> ShadowToast.showedToast(text));
    }
}

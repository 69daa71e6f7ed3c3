package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.sdk.event.user.LoginEvent;
import com.sdk.http.HttpClient;
import com.sdk.manager.impl.LoginManagerImpl;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Test helper: the backend stand-in on a free port of 127.0.0.1 with a fresh state, the SDK's
 * base-URL setting pointed at it, and a recorder of every event posted on the default EventBus.
 */
public class Backend {

    public final BackendServer server;
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    public Backend() throws Exception {
        resetStatics();
        server = new BackendServer(Paths.get("stubs/backend/seed.json"));
        System.setProperty(HttpClient.SERVER_URL, server.start(0));
        EventBus.getDefault().register(this);
    }

    /**
     * Resets what outlives a test in Robolectric's class loader: the default EventBus (the screens of
     * earlier tests are never destroyed and stay subscribed, and its main-thread poster may wait on
     * a message the looper reset dropped) and ButterKnife's click debounce (re-enabled on the looper).
     */
    private static void resetStatics() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** The next posted event of that class (others are skipped), within 10 s. */
    public <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object event = events.poll(10, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " posted");
    }

    /** Logs in with the account of the stand-in's data file through the SDK, as the login screen does. */
    public void login() throws InterruptedException {
        JsonObject account = server.state.record("account");
        LoginManagerImpl.getInstance().login(account.get("mobile").getAsString(), account.get("password").getAsString(), 0);
        LoginEvent event = await(LoginEvent.class);
        if (event.getEvent() != LoginEvent.EventType.LOGIN_SUCCESS) {
            throw new AssertionError("login failed: " + event.getMsg());
        }
    }

    /** Runs the main looper until the condition holds (events to MAIN subscribers arrive there), within 10 s. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

// Stand-in (stubs/) for Umeng Push's com.umeng.message.PushAgent: only the members this app calls.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Push registration without the push service: the device token is a random UUID made on first
 * use and kept in the SharedPreferences file {@link #PREFS} under {@link #KEY_DEVICE_TOKEN};
 * enable() records the switch there too and reports onSuccess on the main thread.
 */
public class PushAgent {

    public static final String PREFS = "umeng_push";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_APP_STARTS = "app_starts";

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** All state is in SharedPreferences, so every instance sees the same token. */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /** Counts app starts, which push statistics are based on. */
    public void onAppStart() {
        prefs.edit().putInt(KEY_APP_STARTS, prefs.getInt(KEY_APP_STARTS, 0) + 1).apply();
    }

    public String getRegistrationId() {
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }

    public void enable(final IUmengCallback callback) {
        prefs.edit().putBoolean(KEY_ENABLED, true).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}

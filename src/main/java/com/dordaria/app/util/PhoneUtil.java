package com.dordaria.app.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identity. Apps may no longer read the IMEI, so the id is the system's ANDROID_ID, or,
 * where that is missing, a random id made once and kept in the app's preferences.
 */
public class PhoneUtil {

    private static final String KEY_DEVICE_ID = "device_id";

    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) AppPreferencesUtil.get(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            AppPreferencesUtil.put(context, KEY_DEVICE_ID, id);
        }
        return id;
    }
}

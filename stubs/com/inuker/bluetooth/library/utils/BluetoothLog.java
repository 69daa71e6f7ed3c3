// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.utils.BluetoothLog: only the members this app calls.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

/** Verbose log lines under the tag {@link #TAG}. */
public final class BluetoothLog {
    public static final String TAG = "BluetoothLog";

    private BluetoothLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}

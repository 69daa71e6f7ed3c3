/*
 * Lazily creates a single BluetoothClient on the application instance and returns it on every
 * call, with double-checked locking around its creation.
 */
package com.dordaria.app.manage;

import com.dordaria.app.App;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * The one BluetoothClient the app shares, made on first use.
 */
public class ClientManager {

    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        // Once the client exists, callers skip the lock. The second check inside the lock stops
        // two threads that both saw null from each building a client.
        if (mClient == null) {
            synchronized (ClientManager.class) {
                if (mClient == null) {
                    mClient = new BluetoothClient(App.getInstance());
                }
            }
        }
        return mClient;
    }
}

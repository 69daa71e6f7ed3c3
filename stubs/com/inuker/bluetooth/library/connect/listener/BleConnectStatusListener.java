// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener: only the members this app calls.
package com.inuker.bluetooth.library.connect.listener;

/** Hears a device connect or disconnect: status is Constants.STATUS_CONNECTED or STATUS_DISCONNECTED. */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}

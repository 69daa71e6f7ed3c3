// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.connect.listener.BluetoothStateListener: only the members this app calls.
package com.inuker.bluetooth.library.connect.listener;

/** Hears Bluetooth being turned on or off. */
public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}

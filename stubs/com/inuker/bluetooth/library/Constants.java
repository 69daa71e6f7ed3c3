// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.Constants: only the constants this app and the stand-in use.
package com.inuker.bluetooth.library;

/** Response codes and connection states of the Bluetooth stand-in. */
public final class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    /** States reported to BleConnectStatusListener. */
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    private Constants() {
    }
}

// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.utils.ByteUtils: only the members this app calls.
package com.inuker.bluetooth.library.utils;

/** Byte helpers. */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** Upper-case hex, two digits per byte; "" for null. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }
}

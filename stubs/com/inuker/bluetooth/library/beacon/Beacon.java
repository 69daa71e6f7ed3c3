// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.beacon.Beacon: only the members this app calls.
package com.inuker.bluetooth.library.beacon;

import com.inuker.bluetooth.library.utils.ByteUtils;

/** An advertisement record, shown as hex. */
public class Beacon {
    private final byte[] bytes;

    public Beacon(byte[] scanRecord) {
        this.bytes = scanRecord == null ? new byte[0] : scanRecord.clone();
    }

    @Override
    public String toString() {
        return "preParse: " + ByteUtils.byteToString(bytes);
    }
}

// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse: only the members this app calls.
package com.inuker.bluetooth.library.connect.response;

/** The answer to ending a notify subscription. */
public interface BleUnnotifyResponse {
    void onResponse(int code);
}

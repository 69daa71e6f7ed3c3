// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleNotifyResponse: only the members this app calls.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/** The answer to a notify subscription (onResponse), then each new value of the characteristic (onNotify). */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}

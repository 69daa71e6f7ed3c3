// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleConnectResponse: only the members this app calls.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** The answer to a connect: a Constants.REQUEST_* code and, on success, the device's GATT profile. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}

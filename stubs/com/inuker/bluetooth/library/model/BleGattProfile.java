// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.model.BleGattProfile: only the members this app calls.
package com.inuker.bluetooth.library.model;

import java.util.List;

/** A device's GATT services. */
public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (BleGattService service : services) {
            sb.append(service).append('\n');
        }
        return sb.toString();
    }
}

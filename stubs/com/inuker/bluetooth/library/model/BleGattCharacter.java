// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.model.BleGattCharacter: only the members this app calls.
package com.inuker.bluetooth.library.model;

import java.util.UUID;

/** One GATT characteristic. */
public class BleGattCharacter {
    private final UUID uuid;

    public BleGattCharacter(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "Character: " + uuid;
    }
}

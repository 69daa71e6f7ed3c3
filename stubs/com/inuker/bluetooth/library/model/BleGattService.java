// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.model.BleGattService: only the members this app calls.
package com.inuker.bluetooth.library.model;

import java.util.List;
import java.util.UUID;

/** One GATT service and its characteristics. */
public class BleGattService {
    private final UUID uuid;
    private final List<BleGattCharacter> characters;

    public BleGattService(UUID uuid, List<BleGattCharacter> characters) {
        this.uuid = uuid;
        this.characters = characters;
    }

    public UUID getUUID() {
        return uuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Service: ").append(uuid);
        for (BleGattCharacter character : characters) {
            sb.append("\n  ").append(character);
        }
        return sb.toString();
    }
}

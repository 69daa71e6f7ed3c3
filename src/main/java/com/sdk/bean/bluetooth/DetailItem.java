package com.sdk.bean.bluetooth;

import java.util.UUID;

import lombok.Data;

/**
 * A row of a device's GATT profile: a service (type 0) or one of its characteristics (type 1).
 */
@Data
public class DetailItem {
    private int type;
    private UUID uuid;
    private UUID service;

    public DetailItem(int type, UUID uuid, UUID service) {
        this.type = type;
        this.uuid = uuid;
        this.service = service;
    }
}

/*
 * Reports whether the device info upload worked, carrying only the type and the base message.
 */
package com.sdk.event.user;

import com.sdk.event.BaseEvent;

public class DeviceEvent extends BaseEvent {

    public enum EventType {
        UPLOAD_DEVICEINFO_SUCCESS,
        UPLOAD_DEVICEINFO_FAILED,
    }

    private EventType event;

    public DeviceEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
    }

    public EventType getEvent() {
        return event;
    }
}

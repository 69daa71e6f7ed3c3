/*
 * Carries the outcome of permission fetches and updates; an Integer payload is kept as the status,
 * and any other payload, null included, makes getStatus return null.
 */
package com.sdk.event.department;

import com.sdk.event.BaseEvent;

public class PermissionEvent extends BaseEvent {

    public enum EventType {
        FETCH_INFO_SUCCESS,
        FETCH_INFO_FAILED,
        UPDATE_SUCCESS,
        UPDATE_FAILED,
    }

    private EventType event;
    private Integer status;

    public PermissionEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof Integer) {
            status = (Integer) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public Integer getStatus() {
        return status;
    }
}

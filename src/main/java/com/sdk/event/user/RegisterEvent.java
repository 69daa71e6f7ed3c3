/*
 * Carries join, submit and switch outcomes. A Long payload is kept as the id, while any other
 * payload, an Integer or null included, leaves getId null.
 */
package com.sdk.event.user;

import com.sdk.event.BaseEvent;

public class RegisterEvent extends BaseEvent {

    public enum EventType {
        JOIN_SUCCESS,
        JOIN_FAILED,
        SUBMIT_SUCCESS,
        SUBMIT_FAILED,
        SWITCH_SUCCESS,
        SWITCH_FAILED,
    }

    private EventType event;
    private Long id;

    public RegisterEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof Long) {
            id = (Long) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public Long getId() {
        return id;
    }
}

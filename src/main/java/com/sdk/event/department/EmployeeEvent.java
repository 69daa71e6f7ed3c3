/*
 * Reports employee creation, enable and disable updates and info updates, carrying only the type
 * and the message handed to the base class.
 */
package com.sdk.event.department;

import com.sdk.event.BaseEvent;

public class EmployeeEvent extends BaseEvent {

    public enum EventType {
        CREATE_SUCCESS,
        CREATE_NEXT_SUCCESS,
        CREATE_FAILED,
        UPDATE_ABLE_SUCCESS,
        UPDATE_DISABLE_SUCCESS,
        UPDATE_STATUS_FAILED,
        UPDATE_INFO_SUCCESS,
        UPDATE_INFO_FAILED,
    }

    private EventType event;

    public EmployeeEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
    }

    public EventType getEvent() {
        return event;
    }
}

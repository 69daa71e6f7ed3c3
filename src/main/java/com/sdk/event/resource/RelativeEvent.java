/*
 * Reports the outcome of a relative or status-sync request, with an optional integer status.
 */
package com.sdk.event.resource;

import com.sdk.event.BaseEvent;

public class RelativeEvent extends BaseEvent {

    public enum EventType {
        RELATIVE_SUCCESS,
        RELATIVE_FAILED,
        SYNC_STATUS_SUCCESS,
        SYNC_STATUS_FAILED,
    }

    private EventType event;
    private int status;

    public RelativeEvent(String msg) {
        super(msg);
    }

    public RelativeEvent(EventType event, String msg, Object bean) {
        super(msg);
        this.event = event;
        // An Integer bean is unboxed into status. Any other bean, null included, leaves it at 0,
        // which a receiver cannot tell apart from a real status of 0.
        if (bean instanceof Integer) {
            status = (int) bean;
        }
    }

    public int getStatus() {
        return status;
    }


    public EventType getEvent() {
        return event;
    }
}

/*
 * Reports the outcome of a reward update, carrying only the type and the message handed to the
 * base class.
 */
package com.sdk.event.department;

import com.sdk.event.BaseEvent;

public class RewardEvent extends BaseEvent {

    public enum EventType {
        UPDATE_SUCCESS,
        UPDATE_FAILED,
    }

    private EventType event;

    public RewardEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
    }

    public EventType getEvent() {
        return event;
    }
}

/*
 * Posted by HttpClient when a failed reply has code 304 or 350, with the server's error text as
 * message.
 */
package com.sdk.event.user;

import com.sdk.event.BaseEvent;

public class ErrorEvent extends BaseEvent {

    public enum EventType {
        ERROR_CODE_304,
        ERROR_CODE_350,
    }

    private EventType event;

    public ErrorEvent(EventType event, String msg) {
        super(msg);
        this.event = event;
    }

    public EventType getEvent() {
        return event;
    }
}

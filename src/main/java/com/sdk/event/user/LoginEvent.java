/*
 * Announces login, authorised login and logout outcomes, carrying only the type and the message
 * handed to the base class.
 */
package com.sdk.event.user;

import com.sdk.event.BaseEvent;

public class LoginEvent extends BaseEvent {

    public enum EventType {
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        AUTH_LOGIN_SUCCESS,
        LOGOUT,
    }

    private EventType event;

    public LoginEvent(EventType event, String msg) {
        super(msg);
        this.event = event;
    }

    public EventType getEvent() {
        return event;
    }
}

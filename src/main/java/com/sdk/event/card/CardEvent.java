/*
 * Carries a card call's outcome over the event bus: the type names the call and its result, and
 * the payload is kept as a User or a String by its runtime type, so any other payload, null
 * included, leaves both getters null.
 */
package com.sdk.event.card;

import org.greendao.global.User;
import com.sdk.event.BaseEvent;

public class CardEvent extends BaseEvent {

    public enum EventType {
        FETCH_DATA_SUCCESS,
        FETCH_DATA_FAILED,
        UPDATE_AVATAR_SUCCESS,
        UPDATE_AVATAR_FAILED,
    }

    private EventType event;
    private User user;
    private String param;

    public CardEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof User) {
            user = (User) object;
        }
        if (object instanceof String) {
            param = (String) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public User getUser() {
        return user;
    }

    public String getParam() {
        return param;
    }
}

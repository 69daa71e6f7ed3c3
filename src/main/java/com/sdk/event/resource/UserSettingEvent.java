/*
 * Reports fetching or saving a user setting and carries the UserSetting when one is given.
 */
package com.sdk.event.resource;

import com.sdk.bean.resource.UserSetting;
import com.sdk.event.BaseEvent;

public class UserSettingEvent extends BaseEvent {

    public enum EventType {
        FETCH_DATA_SUCCESS,
        FETCH_DATA_FAILED,
        SET_DATA_SUCCESS,
        SET_DATA_FAILED,
    }

    private EventType event;
    private UserSetting userSetting;

    public UserSettingEvent(String msg) {
        super(msg);
    }

    /**
     * For events with no payload; userSetting stays null.
     */
    public UserSettingEvent(EventType event, String msg) {
        super(msg);
        this.event = event;
    }

    public UserSettingEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        // Any object that is not a UserSetting, null included, is dropped silently instead of
        // causing an error.
        if (object instanceof UserSetting) {
            userSetting = (UserSetting) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }
}

/*
 * Delivers the result of loading the user's settings, tagged as success or failure.
 */
package com.sdk.event.system;

import com.sdk.bean.user.UserSetting;
import com.sdk.event.BaseEvent;

public class UserSettingEvent extends BaseEvent {

    public enum EventType {
        GET_DATA_SUCCESS,
        GET_DATA_FAILED
    }

    private EventType event;
    private UserSetting userSetting;

    public UserSettingEvent(String msg) {
        super(msg);
    }

    /**
     * The parameter is typed, so no runtime type check is needed. The value is stored as passed,
     * null included.
     */
    public UserSettingEvent(EventType event, String msg, UserSetting userSetting) {
        super(msg);
        this.event = event;
        this.userSetting = userSetting;
    }


    public EventType getEvent() {
        return event;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }
}

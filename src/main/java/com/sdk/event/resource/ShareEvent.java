/*
 * Carries the outcome of a share info fetch; a ShareInfo payload is kept, and any other payload,
 * null included, makes getShareInfo return null.
 */
package com.sdk.event.resource;

import com.sdk.bean.resource.ShareInfo;
import com.sdk.event.BaseEvent;

public class ShareEvent extends BaseEvent {

    public enum EventType {
        FETCH_DATA_SUCCESS,
        FETCH_DATA_FAILED,
    }

    private EventType event;
    private ShareInfo shareInfo;

    public ShareEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof ShareInfo) {
            shareInfo = (ShareInfo) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}

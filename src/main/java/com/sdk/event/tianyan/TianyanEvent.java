/*
 * Carries the outcome of a pop-up data fetch; an AdPop payload is kept, and any other payload,
 * null included, leaves getAdPop null.
 */
package com.sdk.event.tianyan;

import com.sdk.bean.user.AdPop;
import com.sdk.event.BaseEvent;

public class TianyanEvent extends BaseEvent {

    public enum EventType {
        FETCH_POP_DATA_SUCCESS,
        FETCH_POP_DATA_FAILED,
    }

    private EventType event;
    private AdPop adPop;

    public TianyanEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof AdPop) {
            adPop = (AdPop) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public AdPop getAdPop() {
        return adPop;
    }
}

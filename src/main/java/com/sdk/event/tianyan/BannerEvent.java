/*
 * Carries the outcome of a banner fetch; a BannerList payload is kept, and any other payload, null
 * included, makes getBannerList return null.
 */
package com.sdk.event.tianyan;

import com.sdk.bean.system.BannerList;
import com.sdk.event.BaseEvent;

public class BannerEvent extends BaseEvent {

    public enum EventType {
        FETCH_DATA_SUCCESS,
        FETCH_DATA_FAILED,
    }

    private EventType event;
    private BannerList bannerList;

    public BannerEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof BannerList) {
            bannerList = (BannerList) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public BannerList getBannerList() {
        return bannerList;
    }
}

/*
 * Reports recommendation actions on materials (fetching, recommending, cancelling, checking) as
 * events whose payload is chosen by the bean's runtime type.
 */
package com.sdk.event.resource;

import com.sdk.bean.resource.MaterialRecommend;
import com.sdk.event.BaseEvent;

public class RecommendEvent extends BaseEvent {

    public enum EventType {
        FETCH_LIST_SUCCESS,
        FETCH_LIST_FAILED,
        RECOMMEND_SUCCESS,
        RECOMMEND_FAILED,
        RECOMMEND_CANCEL_SUCCESS,
        RECOMMEND_CANCEL_FAILED,
        RECOMMEND_CHECK_SUCCESS,
        RECOMMEND_CHECK_FAILED
    }

    private EventType event;
    private MaterialRecommend materialRecommend;
    private boolean isRecommend;


    public RecommendEvent(String msg) {
        super(msg);
    }

    public RecommendEvent(EventType event, String msg, Object bean) {
        super(msg);
        this.event = event;

        if (bean instanceof MaterialRecommend) {
            materialRecommend = (MaterialRecommend) bean;
        }
        // A Boolean bean is unboxed into isRecommend. Otherwise the field stays false, so a false
        // value cannot tell a negative answer from a missing one.
        if (bean instanceof Boolean) {
            isRecommend = (Boolean) bean;
        }
    }

    public MaterialRecommend getMaterialRecommend() {
        return materialRecommend;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public EventType getEvent() {
        return event;
    }
}

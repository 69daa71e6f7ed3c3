/*
 * Carries the outcome of rank data and rank resource fetches; a Rank payload is kept, and any
 * other payload, null included, makes getRank return null.
 */
package com.sdk.event.report;

import com.sdk.bean.report.Rank;
import com.sdk.event.BaseEvent;

public class RankEvent extends BaseEvent {

    public enum EventType {
        FETCH_RANK_DATA_SUCCESS,
        FETCH_RANK_RESOURCE_SUCCESS,
        FETCH_RANK_DATA_FAILED,
    }

    private EventType event;
    private Rank rank;

    public RankEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof Rank) {
            rank = (Rank) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public Rank getRank() {
        return rank;
    }
}

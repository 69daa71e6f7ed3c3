/*
 * Carries a paged score reply; a ScoreList payload is kept, and the four-argument constructor adds
 * the page, which stays 0 otherwise.
 */
package com.sdk.event.user;

import com.sdk.bean.system.ScoreList;
import com.sdk.event.BaseEvent;

public class ScoreEvent extends BaseEvent {

    public enum EventType {
        GET_INFO_SUCCESS,
        GET_INFO_FAILED,
    }

    private EventType event;
    private ScoreList scoreList;
    private int page;

    public ScoreEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof ScoreList) {
            scoreList = (ScoreList) object;
        }
    }

    public ScoreEvent(EventType event, String msg, Object object, int page) {
        // Delegates first so the payload rule is shared; the page is then set on top.
        this(event, msg, object);
        this.page = page;
    }

    public EventType getEvent() {
        return event;
    }

    public ScoreList getScoreList() {
        return scoreList;
    }

    public int getPage() {
        return page;
    }
}

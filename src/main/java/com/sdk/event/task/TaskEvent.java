/*
 * Announces task list and home changes and create and cancel outcomes.
 */
package com.sdk.event.task;

import com.sdk.event.BaseEvent;

public class TaskEvent extends BaseEvent {

    public enum EventType {
        LIST_CHANGE,//素材列表变化
        CREATE_SUCCESS,
        FETCH_HOME_SUCCESS,
        FETCH_HOME_FAILED,
        CANCEL_SUCCESS,
        CANCEL_FAILED,
    }

    private EventType event;
    private long spaceId;

    public TaskEvent(EventType event, String msg) {
        super(msg);
        this.event = event;
    }

    public TaskEvent(EventType event, String msg, long spaceId) {
        this(event, msg);
        // With the two-argument constructor spaceId stays 0.
        this.spaceId = spaceId;
    }

    public EventType getEvent() {
        return event;
    }

    public long getSpaceId() {
        return spaceId;
    }
}

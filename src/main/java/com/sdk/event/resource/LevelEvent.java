/*
 * Wraps the outcome of fetching a list of Team.Level values in an event tagged as success or
 * failure.
 */
package com.sdk.event.resource;

import com.sdk.bean.team.Team;
import com.sdk.event.BaseEvent;

import java.util.List;

public class LevelEvent extends BaseEvent {

    public enum EventType {
        FETCH_LIST_SUCCESS,
        FETCH_LIST_FAILED
    }

    private EventType event;
    private List<Team.Level> levels;

    public LevelEvent(String msg) {
        super(msg);
    }

    public LevelEvent(EventType event, String msg, Object bean) {
        super(msg);
        this.event = event;
        // Only a List bean is kept, and the cast is unchecked, so its elements are not checked as
        // Team.Level; any other bean, null included, leaves levels null.
        if (bean instanceof List) {
            levels = (List) bean;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public List<Team.Level> getLevels() {
        return levels;
    }
}

/*
 * Announces a COUNTER_CHANGE with the map from counter name to count.
 */
package com.sdk.event.system;

import com.sdk.event.BaseEvent;

import java.util.Map;

public class CounterEvent extends BaseEvent {

    public enum EventType {
        COUNTER_CHANGE,
    }

    private EventType event;
    private Map<String, Integer> counters;

    public CounterEvent(EventType event, String msg, Map<String, Integer> counters) {
        super(msg);
        this.event = event;
        // The map reference is stored as given, not copied, so changes its owner makes later show
        // through getCounters.
        this.counters = counters;
    }

    public EventType getEvent() {
        return event;
    }

    public Map<String, Integer> getCounters() {
        return counters;
    }
}

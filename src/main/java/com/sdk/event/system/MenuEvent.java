/*
 * Signals menu actions (opening or closing either drawer, switching, switching tab) with an
 * optional index.
 */
package com.sdk.event.system;

import com.sdk.event.BaseEvent;

public class MenuEvent extends BaseEvent {

    public enum EventType {
        OPEN_RIGHT_DRAWER,
        CLOSE_RIGHT_DRAWER,

        OPEN_LEFT_DRAWER,
        CLOSE_LEFT_DRAWER,

        SWITCH_SUCCESS,
        SWITCH_FAILED,
        SWITCH_TAB
    }

    private EventType event;
    private int index;

    public MenuEvent(String msg) {
        super(msg);
    }

    /**
     * Here the message comes first, unlike the other event classes shown, so argument order
     * matters when building one.
     */
    public MenuEvent(String msg, EventType event) {
        super(msg);
        this.event = event;
    }

    /**
     * The other constructors leave index at 0, which getIndex cannot tell apart from a real index
     * of 0.
     */
    public MenuEvent(String msg, EventType event, int index) {
        super(msg);
        this.event = event;
        this.index = index;
    }


    public int getIndex() {
        return index;
    }

    public EventType getEvent() {
        return event;
    }

}

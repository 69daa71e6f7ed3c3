/*
 * Carries a paged form list reply. A Form payload is kept, and the four-argument constructor also
 * records the page. The page stays 0 with the three-argument constructor, so a page of 0 cannot be
 * told apart from no page given.
 */
package com.sdk.event.resource;

import com.sdk.bean.resource.Form;
import com.sdk.event.BaseEvent;

public class FormEvent extends BaseEvent {

    public enum EventType {
        FETCH_LIST_SUCCESS,
        FETCH_LIST_FAILED,
    }

    private EventType event;
    private Form form;
    private int page;

    public FormEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof Form) {
            form = (Form) object;
        }
    }

    /**
     * page echoes the page that was asked for.
     */
    public FormEvent(EventType event, String msg, Object object, int page) {
        this(event, msg, object);
        this.page = page;
    }

    public EventType getEvent() {
        return event;
    }

    public Form getForm() {
        return form;
    }

    public int getPage() {
        return page;
    }
}

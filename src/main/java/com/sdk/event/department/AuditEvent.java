/*
 * Carries the outcome of an audit list fetch or a next-page fetch; only a CustomerList-like
 * AuditList payload is kept, and any other payload, null included, leaves getAuditList null.
 */
package com.sdk.event.department;

import com.sdk.bean.team.AuditList;
import com.sdk.event.BaseEvent;

public class AuditEvent extends BaseEvent {

    public enum EventType {
        FETCH_LIST_SUCCESS,
        FETCH_LIST_MORE_SUCCESS,
        FETCH_LIST_FAILED,
    }

    private EventType event;
    private AuditList auditList;

    public AuditEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof AuditList) {
            auditList = (AuditList) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public AuditList getAuditList() {
        return auditList;
    }
}

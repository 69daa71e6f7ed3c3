/*
 * Carries the company top data and company action list replies. The payload is stored by its
 * runtime type, TopData or TeamAction, without looking at the event type, so the getter matching
 * the type returns null when the payload was of the other kind or null.
 */
package com.sdk.event.report;

import com.sdk.bean.report.TeamAction;
import com.sdk.bean.tianyan.TopData;
import com.sdk.event.BaseEvent;

public class ActionEvent extends BaseEvent {

    public enum EventType {
        FETCH_DATA_COMPANY_TOP_SUCCESS,
        FETCH_DATA_COMPANY_TOP_FAILED,
        FETCH_LIST_COMPANY_SUCCESS,
        FETCH_LIST_COMPANY_FAILED,
    }

    private EventType event;
    private TopData topData;
    private TeamAction teamAction;

    public ActionEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof TopData) {
            topData = (TopData) object;
        }
        if (object instanceof TeamAction) {
            teamAction = (TeamAction) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public TopData getTopData() {
        return topData;
    }

    public TeamAction getTeamAction() {
        return teamAction;
    }
}

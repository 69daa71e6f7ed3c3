/*
 * Carries the result of a team operation as an event: an EventType tag, the message kept by
 * BaseEvent and, for a few success types, a payload chosen by switching on the tag. Receivers read
 * getEvent first and then the getter that matches it. Payload fields a constructor does not set
 * stay null.
 */
package com.sdk.event.department;

import com.sdk.bean.team.CompanyList;
import com.sdk.bean.team.Team;
import com.sdk.event.BaseEvent;

public class TeamEvent extends BaseEvent {

    public enum EventType {
        FETCH_TEAM_INFO_SUCCESS,
        FETCH_TEAM_INFO_FAILED,
        FETCH_SUB_TEAM_SUCCESS,
        FETCH_SUB_TEAM_MORE_SUCCESS,
        FETCH_SUB_TEAM_FAILED,
        UPDATE_SUCCESS,
        UPDATE_FAILED,
        APPROVE_SUCCESS,
        REJECT_SUCCESS,
        APPROVE_TEAM_SUCCESS,
        REJECT_TEAM_SUCCESS,
        APPROVE_FAILED,
        ABLE_TEAM_SUCCESS,
        DISABLE_TEAM_SUCCESS,
        ABLE_FAILED,
        CREATE_SUCCESS,
        CREATE_NEXT_SUCCESS,
        CREATE_FAILED
    }

    private EventType event;
    private CompanyList companyList;
    private Team team;
    private Integer status;


    /**
     * Leaves event and every payload null, so getEvent returns null for an event built this way.
     */
    public TeamEvent(String msg) {
        super(msg);
    }

    public TeamEvent(EventType event, String msg, Object bean) {
        super(msg);
        this.event = event;
        // The tag decides which field the bean goes into. The cast throws ClassCastException if
        // the bean has another type, and a null event throws NullPointerException at the switch.
        switch (event) {
            case FETCH_TEAM_INFO_SUCCESS:
                team = (Team) bean;
                break;

            // With this constructor FETCH_SUB_TEAM_MORE_SUCCESS keeps no list, so paged results
            // need the four-argument form.
            case FETCH_SUB_TEAM_SUCCESS:
                companyList = (CompanyList) bean;
                break;
            default:
                break;
        }
    }

    /**
     * FETCH_SUB_TEAM_SUCCESS and FETCH_SUB_TEAM_MORE_SUCCESS keep the CompanyList and the status.
     * For every other type both stay null.
     */
    public TeamEvent(EventType event, String msg, Object bean, Integer status) {
        super(msg);
        this.event = event;
        switch (event) {
            case FETCH_SUB_TEAM_SUCCESS:
            // Both cases share one body, which runs on into default; default only breaks, so
            // nothing more is set.
            case FETCH_SUB_TEAM_MORE_SUCCESS:
                companyList = (CompanyList) bean;
                this.status = status;
            default:
                break;
        }
    }

    public Team getTeam() {
        return team;
    }

    public CompanyList getCompanyList() {
        return companyList;
    }

    public Integer getStatus() {
        return status;
    }

    public EventType getEvent() {
        return event;
    }
}

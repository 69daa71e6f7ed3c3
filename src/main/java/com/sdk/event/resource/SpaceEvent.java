/*
 * Carries the results of space operations as events. A single Space, a list of space items or a
 * list of tags is picked from one object argument, by runtime type or by event tag.
 */
package com.sdk.event.resource;

import com.sdk.bean.resource.Space;
import com.sdk.bean.resource.Tag;
import com.sdk.event.BaseEvent;

import java.util.List;

public class SpaceEvent extends BaseEvent {

    public enum EventType {
        FETCH_SPACE_SUCCESS,
        FETCH_SPACE_FAILED,
        FETCH_TAG_SUCCESS,
        FETCH_TAG_FAILED,
        FETCH_LIST_SUCCESS,
        FETCH_LIST_FAILED,
        CREATE_SUCCESS,//创建成功
        CREATE_FAILED,//创建失败
        UPDATE_SUCCESS,//编辑成功
        UPDATE_FAILED,//编辑失败
        DELETE_SUCCESS,//删除成功
        DELETE_FAILED,//删除失败
    }

    private EventType event;

    private Space space;
    private List<Tag> tags;
    private List<Space.Item> spaceList;

    public SpaceEvent(String msg) {
        super(msg);
    }

    public EventType getEvent() {
        return event;
    }

    public SpaceEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        this.msg = msg;

        // A Space object is kept for any event type, separately from the switch below.
        if (object instanceof Space) {
            space = (Space) object;
        }

        // The list casts are unchecked, so element types are not verified here. A non-null object
        // that is not a List throws ClassCastException under these two tags, and a null event
        // throws NullPointerException.
        switch (event) {
            case FETCH_LIST_SUCCESS:
                spaceList = (List<Space.Item>) object;
                break;

            case FETCH_TAG_SUCCESS:
                tags = (List<Tag>) object;
                break;
            default:
                break;
        }
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Space.Item> getSpaceList() {
        return spaceList;
    }

    public Space getSpace() {
        return space;
    }
}

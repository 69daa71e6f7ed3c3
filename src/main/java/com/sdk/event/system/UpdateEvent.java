/*
 * Carries the results of update checks, app review and update-config requests, holding either an
 * UpdateInfo or an UpdateConf taken from one argument.
 */
package com.sdk.event.system;

import com.sdk.bean.UpdateInfo;
import com.sdk.bean.card.UpdateConf;
import com.sdk.event.BaseEvent;

public class UpdateEvent extends BaseEvent {

    public enum EventType {
        GET_UPDATE_INFO_SUCCESS,//获取更新信息成功
        GET_UPDATE_INFO_FAILED,//获取更新信息失败
        REVIEW_APP_SUCCESS,
        REVIEW_APP_FAILED,
        GET_UPDATE_CONF_SUCCESS,
        GET_UPDATE_CONF_FAILED,
    }

    private EventType event;
    private UpdateInfo updateInfo;

    private UpdateConf conf;

    /**
     * There is no message-only constructor, so every event needs a type. The info argument is
     * sorted by runtime type: an UpdateInfo or an UpdateConf fills its own field, and anything
     * else, null included, leaves both null.
     */
    public UpdateEvent(EventType event, String msg, Object info) {
        super(msg);
        this.event = event;
        this.msg = msg;
        if (info instanceof UpdateInfo) {
            updateInfo = (UpdateInfo) info;
        }

        if (info instanceof UpdateConf) {
            conf = (UpdateConf) info;
        }
    }

    public UpdateConf getConf() {
        return conf;
    }

    public EventType getEvent() {
        return event;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}

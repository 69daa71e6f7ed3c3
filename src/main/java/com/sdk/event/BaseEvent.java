package com.sdk.event;

/**
 * Every SDK event carries a message: null on success, the text to show on failure.
 */
public class BaseEvent {

    protected String msg;

    public BaseEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Carries the outcome of a QR code request; a String payload is kept as the code's url, and any
 * other payload, null included, leaves getQrcodeUrl null.
 */
package com.sdk.event.resource;

import com.sdk.event.BaseEvent;

public class QrcodeEvent extends BaseEvent {

    public enum EventType {
        GET_QRCODE_SUCCESS,
        GET_QRCODE_FAILED,
    }

    private EventType event;
    private String qrcodeUrl;

    public QrcodeEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof String) {
            qrcodeUrl = (String) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}

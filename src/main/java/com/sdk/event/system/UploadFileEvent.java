/*
 * Carries upload completion, progress and failure; an Attachment payload is kept, and any other
 * payload, null included, leaves getAttachment null.
 */
package com.sdk.event.system;

import com.sdk.bean.Attachment;
import com.sdk.event.BaseEvent;

public class UploadFileEvent extends BaseEvent {

    public enum EventType {
        UPLOAD_COMPETED,
        UPLOAD_PROGRESS_UPDATED,
        UPLOAD_FAILED,
    }

    private EventType event;
    private Attachment attachment;

    public UploadFileEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof Attachment) {
            attachment = (Attachment) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}

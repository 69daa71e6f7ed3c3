/*
 * Carries the address data reply: only GET_DATA_SUCCESS stores the payload as the address list.
 */
package com.sdk.event.system;

import com.sdk.bean.Address;
import java.util.List;
import com.sdk.event.BaseEvent;

public class AddressEvent extends BaseEvent {

    public enum EventType {
        GET_DATA_SUCCESS,
        GET_DATA_FAILED,
    }

    private EventType event;
    private List<Address> addresses;

    public AddressEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        switch (event) {
            case GET_DATA_SUCCESS:
                // Unchecked beyond List: a non-List payload throws ClassCastException here, null
                // passes, and elements are checked only when read as Address.
                addresses = (List<Address>) object;
                break;
            default:
                break;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}

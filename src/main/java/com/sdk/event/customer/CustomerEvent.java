/*
 * Carries the outcome of a customer list fetch or a next-page fetch; the payload is kept only when
 * it is a CustomerList, and any other payload, null included, leaves getCustomerList null.
 */
package com.sdk.event.customer;

import com.sdk.bean.customer.CustomerList;
import com.sdk.event.BaseEvent;

public class CustomerEvent extends BaseEvent {

    public enum EventType {
        FETCH_LIST_SUCCESS,
        FETCH_LIST_MORE_SUCCESS,
        FETCH_LIST_FAILED,
    }

    private EventType event;
    private CustomerList customerList;

    public CustomerEvent(EventType event, String msg, Object object) {
        super(msg);
        this.event = event;
        if (object instanceof CustomerList) {
            customerList = (CustomerList) object;
        }
    }

    public EventType getEvent() {
        return event;
    }

    public CustomerList getCustomerList() {
        return customerList;
    }
}

/*
 * An event name with a URL, an id and a type.
 */
package com.sdk.bean.tianyan;

import lombok.Data;

@Data
public class EventPage {
    private String event;
    private String url;
    private long id;
    private int type;
}

/*
 * A customer tag: an id and a display name, with Lombok accessors.
 */
package com.sdk.bean.customer;

import lombok.Data;

@Data
public class Tag {
    private long id;
    private String name;
}

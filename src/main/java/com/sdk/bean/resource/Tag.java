/*
 * A material tag with an id and a display name.
 */
package com.sdk.bean.resource;

import lombok.Data;

@Data
public class Tag {
    private long id;
    private String name;
}

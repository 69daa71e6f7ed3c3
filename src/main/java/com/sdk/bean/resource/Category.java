/*
 * A category with an id, a name and an integer type.
 */
package com.sdk.bean.resource;

import lombok.Data;

@Data
public class Category {
    private long id;
    private String name;
    private int type;
}

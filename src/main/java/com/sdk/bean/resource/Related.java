/*
 * A serializable summary of a related item: id, type, title and cover.
 */
package com.sdk.bean.resource;

import java.io.Serializable;

import lombok.Data;

@Data
public class Related implements Serializable {
    private long id;
    private int type;
    private String title;
    private String cover;
}

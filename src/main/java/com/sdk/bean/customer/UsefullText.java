/*
 * A saved text snippet: its id and its content.
 */
package com.sdk.bean.customer;

import lombok.Data;

@Data
public class UsefullText {
    private long id;
    private String content;
}

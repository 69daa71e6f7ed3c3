/*
 * A code-and-name pair; Lombok's @Data generates its accessors and equality.
 */
package com.sdk.bean;

import lombok.Data;

@Data
public class Address {
    private String code;
    private String name;
}

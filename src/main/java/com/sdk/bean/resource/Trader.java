/*
 * A trader's contact details: a name and a mobile number, with Lombok accessors.
 */
package com.sdk.bean.resource;

import lombok.Data;

@Data
public class Trader {
    private String name;
    private String mobile;
}

/*
 * Plain holder of four strings and two int fields, type and required.
 */
package com.sdk.bean.resource;

import lombok.Data;

@Data
public class SignUp {

    public String name;
    public String mobile;
    public String value;
    public int type;
    public int required;
    public String placeholder;
}

/*
 * A customer record: id, name, avatar, mobile number and a last-time timestamp.
 */
package com.sdk.bean.customer;

import lombok.Data;

/**
 * 客户
 */
@Data
public class Customer {
    private long id;
    private String name;
    private String avatar;
    private String mobile;
    private long lastTime;
}

/*
 * Mutable holder for one customer telephone string, with Lombok-generated accessors.
 */
package com.sdk.bean.card;

import lombok.Data;

@Data
public class UpdateConf {

    public String customerTel;
}

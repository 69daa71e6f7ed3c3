/*
 * An employee profile: id, name and logo as public fields, plus mobile, position, sex, status,
 * department name and weixinQrcode.
 */
package com.sdk.bean.team;

import lombok.Data;

@Data
public class Employee {
    public long id;
    public String name;
    public String logo;
    private String mobile;
    private String position;
    private int sex;//1 男 2 女
    private int status;//0 启用 1 禁用
    private String departmentName;
    private String weixinQrcode;
}

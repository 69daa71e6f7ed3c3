package com.sdk.bean.base;

import lombok.Data;

/**
 * The reply envelope of every request: {"success":true,"code":0,"error":"","data":...}. The data
 * part is read from the body by each manager, so it has no field here.
 */
@Data
public class Response {
    private boolean success;
    private int code;
    private String error;
}

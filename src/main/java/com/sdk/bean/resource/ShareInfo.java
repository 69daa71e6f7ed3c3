/*
 * Share details: processing status, recommended text, share page URL, display flags, title and
 * cover.
 */
package com.sdk.bean.resource;

import lombok.Data;

@Data
public class ShareInfo {
    private int handleStatus;
    private String recommendTxt;
    private String shareH5Url;
    private int showCard;
    private int slient;
    private String title;
    private String cover;
}

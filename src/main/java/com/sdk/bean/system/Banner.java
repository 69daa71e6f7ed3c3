/*
 * A banner image address and the URL it links to.
 */
package com.sdk.bean.system;

import lombok.Data;

@Data
public class Banner {
    private String bannerImage;
    private String targetObjUrl;
}

/*
 * An ad's image address and link, held in public fields.
 */
package com.sdk.bean.user;

import lombok.Data;

@Data
public class Ad {
    public String img;
    public String url;
}

/*
 * Holds two boolean flags, showMiniApp and showMobile, both defaulting to false.
 */
package com.sdk.bean.resource;

import lombok.Data;

@Data
public class UserSetting {

    public boolean showMiniApp;
    public boolean showMobile;
}

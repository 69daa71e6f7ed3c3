/*
 * Update details: the download link, whether the upgrade is forced, the version and the notes.
 */
package com.sdk.bean;

import lombok.Data;

@Data
public class UpdateInfo {
    private String downloadUrl;
    private boolean forceUpgrade;
    private String version;
    private String content;
}

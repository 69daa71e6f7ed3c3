/*
 * An attachment's remote location, kind, size and name, plus its local path, position and
 * progress.
 */
package com.sdk.bean;

import lombok.Data;

@Data
public class Attachment {
    private String domain;
    private String fileUrl;
    private int type;//1 图片 3 视频 4 文档
    private long fileSize;
    private String fileName;
    private String tag = "";
    private String localFilePath;
    private int index;
    private int progress;
}

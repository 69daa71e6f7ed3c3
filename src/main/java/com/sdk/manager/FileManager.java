package com.sdk.manager;

import com.sdk.bean.Attachment;

import java.io.File;

import org.greendao.global.User;

/**
 * Overloads resolve by argument type: uploadFile(f, t, 4) picks the int resourceType version, while
 * uploadFile(f, t, 0.5) picks the deprecated double ratio one.
 */
public interface FileManager extends BaseManager {

    /**
     * 上传文件
     *
     * @param file
     * @param fileType
     * @param ratio
     * @return
     */
    @Deprecated
    Attachment uploadFile(final File file, final int fileType, final double ratio);

    /**
     * 上传文件
     *
     * @param file
     * @param index
     * @param fileType
     * @param resourceType
     * @return
     */
    Attachment uploadFile(final File file, final int fileType, final int resourceType, final int index);

    /**
     * 上传文件
     *
     * @param file
     * @param fileType
     * @param resourceType
     * @return
     */
    Attachment uploadFile(final File file, final int fileType, final int resourceType);

    /**
     * 上传文件
     *
     * @param file
     * @param fileType
     * @return
     */
    Attachment uploadFile(final File file, final int fileType);

    /**
     * 上传文件
     *
     * @param file
     * @param fileType
     * @param duration
     * @param name
     * @return
     */
    Attachment uploadFile(final File file, final int fileType, final long duration, final String name);

    /**
     * 上传头像文件
     *
     * @param file
     * @param fileType
     * @param user
     * @return
     */
    Attachment uploadFile(final File file, final int fileType, User user);


    /**
     * The three-argument overloads differ only in their last type: double, int, User or String. A
     * bare null third argument matches both User and String, so it needs a cast.
     */
    Attachment uploadFile(final File file, final int fileType, String path);
    /**
     * 上传文件
     *
     * @param attachment
     */
    void uploadFile(final Attachment attachment);

    /**
     * 获取STS临时凭证
     */
    void getStsToken();
}

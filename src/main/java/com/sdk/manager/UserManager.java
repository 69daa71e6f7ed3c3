package com.sdk.manager;

/**
 * gender is a boxed Integer in updateUserInfo, so null fits. resetPassword also takes a token,
 * which the other password calls do not.
 */
public interface UserManager extends BaseManager {

    /**
     * 修改头像或昵称
     */
    void updateUserInfo(String avatar, String name, Integer gender);

    /**
     * 推送设置
     */
    void pushSetting();

    /**
     * 编辑推送设置
     *
     * @param id
     * @param selected
     * @param time
     */
    void pushSettingEdit(int id, int selected, int time);

    /**
     * 修改密码
     *
     * @param old_password
     * @param new_password
     */
    void changePassword(String old_password, String new_password);

    /**
     * 重置密码
     *
     * @param password
     * @param verification_code
     */
    void resetPassword(String password, String verification_code, String token);

    /**
     * 变更手机
     *
     * @param mobile
     * @param verificationCode
     */
    void changeMobile(String mobile, String verificationCode);

    /**
     * 下载文件
     *
     * @param url
     * @param fileName
     */
    void downloadFile(String url, String fileName);

    /**
     * type is a String here, unlike the int type parameters in the other managers.
     */
    void cardScore(int score, String content, String type);
}

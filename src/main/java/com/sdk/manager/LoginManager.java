package com.sdk.manager;

import org.greendao.global.LoginUser;

/**
 * login takes mobile, password, then loginType. The two openCompany overloads share the first five
 * parameters, and the longer one adds memberCount, province and regionCode.
 */
public interface LoginManager extends BaseManager {

    /**
     * 验证码
     *
     * @param mobile
     * @param type
     */
    void getVerificationCode(String mobile, int type);

    /**
     * 隐私协议
     */
    void privacy();

    /**
     * 用户协议
     */
    void protocol();

    /**
     * token 登陆
     *
     * @param user
     */
    void doLogin(LoginUser user);

    /**
     * 获取用户对象
     */
    LoginUser getCurrentUser();

    /**
     * 密码登陆
     *
     * @param loginType
     * @param mobile
     * @param password
     */
    void login(String mobile, String password, int loginType);

    /**
     * 注销
     */
    void logout();

    /**
     * 加入团队
     *
     * @param code
     * @param name
     */
    void joinCompany(String code,String name);

    /**
     * 验证码登陆
     *
     * @param code
     */
    void authLogin(String code);

    /**
     * 认证
     *
     * @param name
     * @param code
     * @param label
     * @param agree
     */
    void openCompany(String code, String name, String label, String city, boolean agree);

    /**
     * 认证
     * @param name
     * @param code
     * @param label
     * @param agree
     * @param memberCount
     * @param province
     * @param city
     */
    void openCompany(String code, String name, String label, String city, boolean agree, int memberCount, String province, String regionCode);
    /**
     * 切换团队
     *
     * @param companyId
     */
    void switchCompany(long companyId);

}

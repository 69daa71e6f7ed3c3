package com.sdk.manager;

/**
 * getCustomerIM takes an int customer id, while CustomerManager uses long ids.
 */
public interface ImManager extends BaseManager {

    /**
     * 获取客户IM信息
     *
     * @param customerID
     */
    void getCustomerIM(int customerID);

    /**
     * 获取用户签名
     *
     * @param userId
     */
    void getUserSign(String userId);

    /***
     * 获取常用语列表
     */
    void quickReply();

    /***
     * 添加常用语
     * @param content
     */
    void quickReplyAdd(String content);

    /***
     * 删除常用语
     * @param id
     */
    void quickReplyDelete(long id);


    /***
     * 使用常用语
     * @param id
     */
    void quickReplyAddRecent(long id);

    /***
     * 最近使用常用语
     */
    void quickReplyRecent();
}

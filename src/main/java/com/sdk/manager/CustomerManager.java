package com.sdk.manager;

import com.sdk.bean.customer.Tag;
import com.sdk.bean.customer.UsefullText;

import java.util.List;
import java.util.Map;

/**
 * getCustomerTagList, tagChangeCustomers and removeTag take a boxed Long customerId, so null fits
 * their signature; the others take a primitive long.
 */
public interface CustomerManager extends BaseManager {

    /**
     * 获取客户列表简易
     */
    void getCustomerData();

    /***
     * 客户列表
     *
     * @param type
     * @param keyword
     * @param page
     */
    void getCustomer(final int type, final String keyword, final int page, final String sort);

    /**
     * Overload that puts person_type ahead of the arguments of getCustomer above; the remaining
     * parameters keep the same order.
     */
    void getCustomer(int person_type, final int type, final String keyword, final int page, final String sort);

    /**
     * 根据标签搜索客户
     *
     * @param type
     * @param keyword
     * @param page
     */
    void getCustomerByTag(final String type, final String keyword, final String textType, final int page);

    /**
     * 获取客户详情
     */
    void getCustomerDetail(long customerId);

    /***
     * 客户个人标签列表
     */
    void getCustomerTagList(Long customerId);

    /***
     * 获取标签列表
     */
    void getCardTagList();

    /***
     * tag 标签操作
     */
    void tagCustomer(long customerId, List<Tag> tagIds);

    /***
     * 标签下客户变更标签
     */
    void tagChangeCustomers(String old, String new_, Long customerId);

    /***
     * 忽略客户
     */
    void complaint(long customerId);

    /***
     * im 获取客户信息
     */
    void fetchImCustomer(String imId);

    /***
     * 获取常用语列表
     */
    void usefulTexts();

    /***
     * 添加常用语
     */
    void addUsefulText(String text);

    /**
     * 查询企业标签列表
     */
    void getTagList();

    /**
     * 消除小红点
     *
     * @param customerId
     * @param notRead
     */
    void disturb(long customerId, boolean notRead);

    /**
     * 标记跟进
     *
     * @param id
     * @param text
     */
    void markUsefulText(long id, String text);

    /**
     * 删除常用语
     */
    void removeUsefulText(UsefullText text);

    /**
     * 删除标签
     */
    void removeTag(String id, Long customerId);

    /**
     * 添加标签
     */
    void addTag(String newTag);

    /**
     * 企业免打扰名单
     */
    void customerDisturbList(final int page);

    /**
     * Takes a plain string map, so this interface fixes no key set; callers must use keys the
     * implementation reads.
     */
    void customerUpdate(Map<String, String> map);
}

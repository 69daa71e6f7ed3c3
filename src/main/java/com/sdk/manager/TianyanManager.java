package com.sdk.manager;

/**
 * resourceId and type are boxed Longs, so either may be null at the call site.
 */
public interface TianyanManager extends BaseManager {

    /***
     * 单个客户、资源的时间轴
     * @param resourceId
     * @param type
     * @param action
     */
    void timeline(final Long resourceId, Long type, String action, final String model, final String time);

    /***
     * 弹窗
     */
    void popWindow();

    /**
     * 获取顶部数据
     */
    void topData(int page);
}

package com.sdk.manager;

import java.util.Map;

/**
 * Type codes differ between calls. detail documents 0 to 4 and materialTanke documents 1 to 8, so
 * 1 means an article for detail but material for materialTanke.
 */
public interface MaterialManager extends BaseManager {

    /**
     * 资源 -- 列表
     *
     * @param categoryId
     * @param keyword
     * @param typeId
     * @param page
     */
    void list(long categoryId, String keyword, Long typeId, int page);

    /**
     * Like list but without keyword; categoryId is primitive and typeId may be null.
     */
    void list3(long categoryId, Long typeId, int page);

    /**
     * Same parameter list as list above, so the two requests are told apart only by name.
     */
    void list2(long categoryId, String keyword, Long typeId, int page);

    /**
     * Overload that takes keyword first, with type as a String and lastFlowId as a nullable Long.
     */
    void list(String keyword, long spaceId, String type, Long lastFlowId, int pageSize);

    /**
     * 资源 -- 我的资源列表
     *
     * @param keyword
     * @param type
     * @param page
     */
    void myList(String keyword, Long type, int page);

    /**
     * 资源 -- 转发列表
     *
     * @param sender_id
     * @param page
     */
    void myForwards(Long sender_id, int page);

    /**
     * 资源 -- 详情
     * 0.物料 1.文章 2，视频 3，案例 4 课程
     *
     * @param resourceId
     */
    void detail(long resourceId);

    /**
     * 资源 -- 详情
     *
     * @param id
     */
    void detailTK(long id);

    /**
     * 获取转发资料详情
     *
     * @param materialId
     */
    void materialGetForwardInfo(long materialId);

    /**
     * 资源 -- 详情
     *
     * @param resourceId forwardId 需要根据不同参数使用不同请求方式
     */
    void materialForward(long resourceId);

    /**
     * 资源 -- 创建
     */
    void create(Map<String, String> map);

    /**
     * 资源-生成资源的短链
     *
     * @param resourceId
     */
    void genQrcode(int type, long resourceId, int contentType, long id);

    /**
     * 获取资源相关
     */
    void materialRecommend(int type, String cardId);

    /**
     * Takes a numeric resourceId, whereas materialCancelRecommend below takes a String content.
     */
    void materialCheckRecommend(int type, long resourceId);

    void materialCancelRecommend(int type, String content);

    /**
     * cardId is a primitive long here but a nullable Long in linkList.
     */
    void materialRelated(long cardId, String keyword, int type, int page);

    /**
     * 获取资料关联卡片列表
     */
    void linkList(int materialId, String type, Long cardId, int page);

    /**
     * 编辑资源同步状态
     *
     * @param materialId
     */
    void materialSyncStatus(long materialId, Integer status);

    /**
     * 获取资源推荐
     */
    void fetchMaterialRecommend();

    /**
     * 上报1.物料 2.文章 3.视频 4.案例 5.课程 6.任务 7.资料库 8.商品
     *
     * @param materialId
     */
    void materialTanke(int type, Long materialId);

    /**
     * 删除资源
     *
     * @param id
     */
    void delete(final long id, int status);
}

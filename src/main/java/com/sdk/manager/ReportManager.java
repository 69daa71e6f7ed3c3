package com.sdk.manager;

/**
 * day is a primitive int in the list calls but a boxed Integer in dataLineChart, getTopData and
 * dataModel, where null fits the signature.
 */
public interface ReportManager extends BaseManager {

    /***
     * 获取资源列表
     *
     * @param id
     * @param day
     * @param startDate
     * @param endDate
     */
    void materialList(int id, int day, String startDate, String endDate);

    /***
     * 获取资源类型列表
     *
     * @param id
     * @param startDate
     * @param endDate
     */
    void materialTypeList(int id, String startDate, String endDate);

    /***
     * 获取资源分类列表
     *
     * @param id
     * @param day
     * @param startDate
     * @param endDate
     */
    void materialCatList(int id, int day, String startDate, String endDate);

    /***
     * 详情折线图
     *
     * @param id
     * @param day
     * @param startDate
     * @param endDate
     */
    void dataLineChart(int id, Integer day, String startDate, String endDate);


    /***
     * 转发记录
     *
     * @param id
     * @param startDate
     * @param endDate
     */
    void materialNum(int id, String startDate, String endDate);


    /**
     * Same parameter shape as dataLineChart and dataModel.
     */
    void getTopData(int id, Integer day, String startDate, String endDate);


    /***
     * 详情折线图
     *
     * @param id
     * @param day
     * @param startDate
     * @param endDate
     */
    void dataModel(int id, Integer day, String startDate, String endDate);

    /***
     * 名片列表
     */
    void dataCardList(int id, int day);

    /***
     * 转发列表
     */
    void resourceActionList(int type, int id, int page, Long material_id);

    /**
     * startDate, endDate and sort are all Strings, so swapping any of them still compiles.
     * resourceId and material_id-style ids are nullable Longs.
     */
    void resourceCompanyActionList(int page, int type, Long resourceId, String startDate, String endDate, int orderBy, String sort);

    void resourceAction(int type, Long resourceId);

    /**
     * Company variant of resourceAction that adds a date range given as strings.
     */
    void resourceCompanyAction(int type, Long resourceId, String startDate, String endDate);

    /**
     * 动态: one page of the team's recent actions (RequestUrl.INDEX_DYNAMIC).
     */
    void dynamic(int page);
}

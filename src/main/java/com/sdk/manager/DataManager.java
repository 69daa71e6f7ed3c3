package com.sdk.manager;

import android.content.Context;

/**
 * Only fetchAddress needs a Context. topList and topListResource take startDate as a String, not
 * as a date type.
 */
public interface DataManager extends BaseManager {

    /**
     * 鉴权中心 -- 首页Banner
     */
    void banner();

    /**
     * 鉴权中心 -- 地址列表
     */
    void fetchAddress(Context holder, String pid);

    /**
     * 鉴权中心 -- 版本信息
     * @param device_version 设备版本号
     * @param system_version 系统版本号
     * @param device_id 设备id
     */
    void uploadDeviceinfo(String device_version, String system_version, String device_id);

    /***
     * 获取用户配置信息
     */
    void userSetting();

    /***
     * 获取用户级别信息
     */
    void levelList();

    /***
     * 任务信息详情
     */
    void myFormList(int flowId);

    /***
     * 任务列表
     */
    void formList(Long flowId, int page, int type, Long projectId);

    /***
     * 新排行榜
     */
    void topList(int type, int page, int scope, String keyword, String startDate);

    /***
     * 新排行榜详情
     */
    void topListResource(int resourceType, int id, int type, String keyword, String startDate);
}

package com.sdk.manager;

import android.content.Context;

/**
 * Only fetchAddress needs a Context. topList and topListResource take startTime as a String, not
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
    void fetchAddress(Context context, String address);

    /**
     * 鉴权中心 -- 版本信息
     * @param deviceToken 消息通道编号
     * @param deviceId 设备号
     * @param clientVersion 客户端版本号
     */
    void uploadDeviceinfo(String deviceToken, String deviceId, String clientVersion);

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
    void myFormList(int curPage);

    /***
     * 任务列表
     */
    void formList(Long userId, int curPage, int targetType, Long targetId);

    /***
     * 新排行榜
     */
    void topList(int topType, int dateType, int dataType, String startTime, String endTime);

    /***
     * 新排行榜详情
     */
    void topListResource(int topType, int dateType, int dataType, String startTime, String endTime);
}

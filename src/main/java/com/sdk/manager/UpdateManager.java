package com.sdk.manager;

/**
 * getUpdateInfo and astatus both take type as a String.
 */
public interface UpdateManager extends BaseManager {

    /**
     * 检查更新
     */
    void getUpdateInfo(String type);

    /**
     * 上报客户端信息
     */
    void astatus(String type);

    /***
     * 获取升级配置
     */
    void getUpdateConf();
}

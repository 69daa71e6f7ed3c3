package com.sdk.manager;

/**
 * getUpdateInfo takes the version and astatus the type, both as Strings.
 */
public interface UpdateManager extends BaseManager {

    /**
     * 检查更新
     */
    void getUpdateInfo(String version);

    /**
     * 上报客户端信息
     */
    void astatus(String type);

    /***
     * 获取升级配置
     */
    void getUpdateConf();
}

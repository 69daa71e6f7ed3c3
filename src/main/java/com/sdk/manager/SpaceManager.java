package com.sdk.manager;

/**
 * create takes an int resourceId, while edit takes a long labelId and delete a nullable Long.
 */
public interface SpaceManager extends BaseManager {

    /**
     * 空间 -- 创建虚拟标签
     *  @param name
     * @param resourceId
     */
    void create(String name, int resourceId);

    /**
     * 空间 -- 虚拟标签列表
     */
    void space();

    /**
     * 空间 -- 虚拟标签详情列表
     */
    void spaceList(int id);

    /**
     * 空间 -- 我的空间列表
     */
    void tagMyList();

    /**
     * 空间 -- 全部空间列表
     */
    void tagAllList();

    /**
     * 空间 -- 编辑虚拟标签
     * @param newName
     */
    void edit(long labelId, String newName);

    /**
     * 空间 -- 删除虚拟标签
     */
    void delete(Long labelId);
}

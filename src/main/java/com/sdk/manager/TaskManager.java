/*
 * Declares task calls: staff tasks, the task center, home tasks, creating tasks, detail views,
 * statistics and cancelling a check-in. None of them returns a result.
 */
package com.sdk.manager;

import java.util.Map;

public interface TaskManager extends BaseManager {

    /***
     * 我的员工任务
     *
     * @param id
     */
    void stuffTask(final int id, long userId, int page);

    /**
     * Overload with only the id, without the userId and page.
     */
    void stuffTask(int id);

    /***
     * 任务中心
     */
    void allTask(int type);

    void homeTask(int id);

    /***
     * 创建任务
     */
    void createTask(Map<String, String> map);

    /***
     * 任务信息详情
     */
    void detail(long flowId);

    /***
     * 任务信息详情
     */
    void detailInfo(int type, long flowId, int page);

    /***
     * 任务统计
     */
    void taskStat(long id, int type, int foucs);

    /***
     * 取消打卡
     */
    void cancelTask(long formId);
}

package com.sdk.manager;

public interface TeamManager extends BaseManager {

    /**
     * 查询部门架构
     * @param departmentId
     */
    void departments(Long departmentId);

    /**
     * 获取部门员工
     * @param departmentId
     * @param search
     */
    void employees(Long departmentId, String search);

    /**
     * 同步部门数据
     * @param departmentId
     */
    void syncDepartments(Long departmentId);

    /**
     * 删除部门
     * @param departmentId
     */
    void departmentDelete(Long departmentId);

    /**
     * 修改部门名称
     * @param departmentId
     * @param name
     */
    void departmentEdit(Long departmentId, String name);

    /**
     * 新建部门
     * @param parentId
     * @param name
     */
    void departmentCreate(Long parentId, String name);

    void team();

    /**
     * member_count and assignSeatCount are passed as Strings, not numbers; isAuth is a primitive
     * flag.
     */
    void teamEdit(String name, String product, String member_count, String regionName, boolean isAuth, String assignSeatCount);

    void setTeamReward(String reward);

    /**
     * type is a boxed Integer, so null fits, while isBinding is a primitive flag.
     */
    void cardCreate(String name, String jobName, Integer type, Long departmentId, boolean isBinding);

    void cardEdit(Long userId, Long departmentId);

    /**
     * type is a boxed Integer, so null fits the signature.
     */
    void auditList(int page, Integer type);

    /**
     * approveTeam and approve share the signature (long itemId, int action), so callers choose
     * between them only by name.
     */
    void approveTeam(long itemId, int action);
    void approve(long itemId, int action);

    /***
     * 查询企业员工名片审核开关
     * @param userId 被操作人
     */
    void fetchCardPermission(long userId);

    /***
     * 企业是否启用优质名片
     * @param enterprise_card_permission 企业是否启用优质名片：1启用；2不启用
     */
    void setCardPermission(long userId,int enterprise_card_permission);

    void teamScore(int id, int page, String startDate, String endDate);

    void subTeamList(int id, int page, Integer status, String filterType);
    /**
     * Overload without the leading id.
     */
    void subTeamList(int page, Integer status, String filterType);


    void teamStatus(long id, int type);

    /**
     * companyId and status are Strings here, whereas teamStatus takes a long id and an int type.
     */
    void subTeamCreate(String companyId, String status,String reason, boolean mark);

    /***
     * 禁用/启用企业成员状态
     */
    void cardStatus(Long id,Integer actionStatus);
}

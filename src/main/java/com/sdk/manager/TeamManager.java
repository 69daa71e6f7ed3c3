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
     * The text fields are all passed as Strings; force is a primitive
     * flag.
     */
    void teamEdit(String logo, String name, String simpleName, String address, boolean force, String intro);

    void setTeamReward(String reward);

    /**
     * sex is a boxed Integer, so null fits, while next is a primitive flag.
     */
    void cardCreate(String name, String mobile, Integer sex, Long departmentId, boolean next);

    void cardEdit(Long cardId, Long departmentId);

    /**
     * status is a boxed Integer, so null fits the signature.
     */
    void auditList(int curPage, Integer status);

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

    void teamScore(int type, int curPage, String startTime, String endTime);

    void subTeamList(int curPage, int pageSize, Integer status, String name);
    /**
     * Overload without the pageSize.
     */
    void subTeamList(int curPage, Integer status, String name);


    void teamStatus(long companyId, int status);

    /**
     * companyName and user are Strings here, whereas teamStatus takes a long id and an int status.
     */
    void subTeamCreate(String companyName, String user,String mobile, boolean next);

    /***
     * 禁用/启用企业成员状态
     */
    void cardStatus(Long cardId,Integer status);
}

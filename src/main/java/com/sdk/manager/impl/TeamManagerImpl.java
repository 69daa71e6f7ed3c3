/*
 * Builds team, department, card and score requests and reports their results. Each public method
 * puts its arguments into a map of string parameters, posts the map through the shared HttpClient
 * to a RequestUrl endpoint, and returns nothing. Each outcome comes back as an event on the
 * default EventBus. In every callback the reply is first read as a Response envelope. On success
 * the method posts a success event, which for fetch calls carries a payload mapped from the
 * reply's "data" field. On a server error it posts a failure event with the server's error text,
 * and on a transport failure it posts one with a fixed retry message. Callers obtain the manager
 * through getInstance, and employees() also writes the fetched employees to the local user
 * database.
 */
package com.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.bean.base.Response;
import com.sdk.bean.system.ScoreList;
import com.sdk.bean.team.AuditList;
import com.sdk.bean.team.CompanyList;
import com.sdk.bean.team.Department;
import com.sdk.bean.team.Employee;
import com.sdk.bean.team.Team;
import com.sdk.event.department.AuditEvent;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.event.department.EmployeeEvent;
import com.sdk.event.department.PermissionEvent;
import com.sdk.event.department.RewardEvent;
import com.sdk.event.department.TeamEvent;
import com.sdk.event.user.ScoreEvent;
import com.sdk.helper.UserDbHelper;
import com.sdk.http.HttpClient;
import com.sdk.http.RequestUrl;
import com.sdk.http.RequestCallback;
import com.sdk.manager.TeamManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.BeanUtil;
import com.sdk.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 团队管理类
 */
public class TeamManagerImpl implements TeamManager {

    private Context context;

    /**
     * Holds the single shared manager once getInstance has run. From then on it refers to the
     * object returned by AsyncTaskProxyFactory.getProxy, not to the bare TeamManagerImpl.
     */
    private static TeamManager instance = null;
    private static final Logger logger = LoggerFactory.getLogger(TeamManager.class);

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private TeamManagerImpl() {
    }

    /**
     * Lazily creates the manager under the class lock, so concurrent first calls build only one
     * object. The plain instance is created first and then replaced by the result of
     * AsyncTaskProxyFactory.getProxy(instance). Every later call returns that same stored value.
     */
    public static synchronized TeamManager getInstance() {
        if (instance == null) {
            instance = new TeamManagerImpl();
            instance = AsyncTaskProxyFactory.getProxy(instance);
        }
        return instance;
    }

    /**
     * Fetched once per manager object, at construction. Every request method below posts through
     * this same client.
     */
    HttpClient httpClient = HttpClient.getInstance();

    /**
     * 创建子团队审核
     */
    @Override
    public void approveTeam(long paramCompanyId, final int status) {
        // Approves or rejects a pending sub-team by company id, and status picks the endpoint. For
        // example, status 1 posts to JOIN_TEAM_APPROVE and reports APPROVE_TEAM_SUCCESS, while
        // status 0 or -1 posts to JOIN_TEAM_REJECT and reports REJECT_TEAM_SUCCESS. Errors in both
        // directions share APPROVE_FAILED.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("paramCompanyId", String.valueOf(paramCompanyId));
        String url = RequestUrl.JOIN_TEAM_APPROVE;
        if (status <= 0) {
            url = RequestUrl.JOIN_TEAM_REJECT;
        }
        httpClient.postRequest(url, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                // The whole reply is read as a Response envelope. Only its success flag and error
                // text are used, because this call carries no payload.
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    // status is final so the callback can repeat the same test that chose the URL,
                    // which keeps the reported event in step with the endpoint actually called.
                    if (status <= 0) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.REJECT_TEAM_SUCCESS, null, null));
                    } else {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.APPROVE_TEAM_SUCCESS, null, null));
                    }
                } else {
                    // A server-side refusal passes the server's own message through getError, so
                    // subscribers can show it as is.
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.APPROVE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures send a fixed retry message instead of the throwable, so
                // subscribers always receive text in the error slot.
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.APPROVE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 加入团队审核
     */
    @Override
    public void approve(long waitAuthId, final int status) {
        // Works like approveTeam, but for a single join request identified by waitAuthId. It uses
        // JOIN_APPROVE or JOIN_REJECT, and the REJECT_SUCCESS or APPROVE_SUCCESS event types, so
        // subscribers can tell it apart from sub-team approval. Zero or below still means reject.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("waitAuthId", String.valueOf(waitAuthId));
        String url = RequestUrl.JOIN_APPROVE;
        if (status <= 0) {
            url = RequestUrl.JOIN_REJECT;
        }
        httpClient.postRequest(url, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    if (status <= 0) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.REJECT_SUCCESS, null, null));
                    } else {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.APPROVE_SUCCESS, null, null));
                    }
                } else {
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.APPROVE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.APPROVE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 创建子团队
     */
    @Override
    public void subTeamCreate(String companyName, String user, String mobile, final boolean next) {
        // Creates a sub-team with a contact name and mobile number. String.valueOf on a null
        // argument yields the text "null", so a null input is sent as that literal rather than
        // being left out. next is not sent to the server; it only selects CREATE_NEXT_SUCCESS or
        // CREATE_SUCCESS.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("teamName", String.valueOf(companyName));
        stringMap.put("name", String.valueOf(user));
        stringMap.put("mobile", String.valueOf(mobile));
        httpClient.postRequest(RequestUrl.CREATE_CHILDTEAM, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    if (next) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.CREATE_NEXT_SUCCESS, null, null));
                    } else {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.CREATE_SUCCESS, null, null));
                    }
                } else {
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.CREATE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.CREATE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void auditList(final int curPage, Integer status) {
        // Fetches one page of audit entries. A null status is left out of the request entirely
        // rather than being sent as a value.
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("curPage", String.valueOf(curPage));
        if (status != null) {
            stringMap.put("status", String.valueOf(status));
        }
        httpClient.postRequest(RequestUrl.AUDIT_LIST, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        // The reply is parsed a second time as raw JSON so that the data field can
                        // be taken out as text and mapped to AuditList. optString returns an empty
                        // string when data is absent.
                        JSONObject object = new JSONObject(result);
                        AuditList auditList = JsonUtil.jsonToObject(object.optString("data"), AuditList.class);
                        // Page 1 posts FETCH_LIST_SUCCESS and every other page posts
                        // FETCH_LIST_MORE_SUCCESS, so subscribers can tell a first load from a
                        // continuation. For example, curPage 3 yields FETCH_LIST_MORE_SUCCESS.
                        if (curPage == 1) {
                            EventBus.getDefault().post(new AuditEvent(AuditEvent.EventType.FETCH_LIST_SUCCESS, null, auditList));
                        } else {
                            EventBus.getDefault().post(new AuditEvent(AuditEvent.EventType.FETCH_LIST_MORE_SUCCESS, null, auditList));
                        }
                    } catch (Exception e) {
                        // A JSON or mapping exception inside the try is reported as
                        // FETCH_LIST_FAILED with the generic message rather than escaping the
                        // callback.
                        EventBus.getDefault().post(new AuditEvent(AuditEvent.EventType.FETCH_LIST_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new AuditEvent(AuditEvent.EventType.FETCH_LIST_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new AuditEvent(AuditEvent.EventType.FETCH_LIST_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void teamStatus(long paramCompanyId, final int status) {
        // Enables or disables a sub-team. A status of 1 or more posts to TEAM_ABLE and reports
        // ABLE_TEAM_SUCCESS; zero or below posts to TEAM_DISABLE and reports DISABLE_TEAM_SUCCESS.
        // Errors in either direction use ABLE_FAILED.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("paramCompanyId", String.valueOf(paramCompanyId));
        String url = RequestUrl.TEAM_ABLE;
        if (status <= 0) {
            url = RequestUrl.TEAM_DISABLE;
        }
        httpClient.postRequest(url, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    if (status <= 0) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.DISABLE_TEAM_SUCCESS, null, null));
                    } else {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.ABLE_TEAM_SUCCESS, null, null));
                    }
                } else {
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.ABLE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.ABLE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void subTeamList(final int curPage, Integer status, String name) {
        // Convenience overload that fixes the page size at 20 and delegates to the four-argument
        // version.
        subTeamList(curPage, 20, status, name);
    }

    @Override
    public void subTeamList(final int curPage, int pageSize, Integer status, String name) {
        // Builds a paged, filtered sub-team query. A null status is left out, and so is a null or
        // empty name. pageSize is only sent when positive, so 0 lets the server pick its own size.
        // For example, subTeamList(2, 20, null, "") sends only curPage=2 and pageSize=20.
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("curPage", String.valueOf(curPage));
        if (status != null) {
            stringMap.put("status", String.valueOf(status));
        }
        if (!TextUtils.isEmpty(name)) {
            stringMap.put("name", String.valueOf(name));
        }
        if (pageSize > 0) {
            stringMap.put("pageSize", String.valueOf(pageSize));
        }
        httpClient.postRequest(RequestUrl.FETCH_SUBCOMPANY, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The data field is mapped to a CompanyList. As in auditList, page 1 and
                        // later pages post different success types.
                        CompanyList companyList = JsonUtil.jsonToObject(object.optString("data"), CompanyList.class);
                        if (curPage == 1) {
                            // The requested status filter, even when null, is echoed in both
                            // success events so subscribers holding several filtered lists can
                            // route the page. Failure events do not carry it.
                            EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_SUB_TEAM_SUCCESS, null, companyList, status));
                        } else {
                            EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_SUB_TEAM_MORE_SUCCESS, null, companyList, status));
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_SUB_TEAM_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_SUB_TEAM_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_SUB_TEAM_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }


    /**
     * 获取卡管理设置信息
     */
    @Override
    public void fetchCardPermission(long optCardId) {
        // Reads the management permission of one card. The data field is mapped to a single
        // Integer, which becomes the payload of FETCH_INFO_SUCCESS.
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("optCardId", String.valueOf(optCardId));
        httpClient.postRequest(RequestUrl.FETCH_CARDPERMISSION, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        Integer permission = JsonUtil.jsonToObject(object.optString("data"), Integer.class);
                        EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.FETCH_INFO_SUCCESS, null, permission));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.FETCH_INFO_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.FETCH_INFO_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.FETCH_INFO_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 设置卡管理权限
     */
    @Override
    public void setCardPermission(long optCardId, int status) {
        // Writes status as the cardPermission field for the given card. The value is passed
        // through with no range check here, and the success event carries no payload.
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("optCardId", String.valueOf(optCardId));
        stringMap.put("cardPermission", String.valueOf(status));
        httpClient.postRequest(RequestUrl.SET_CARDPERMISSION, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.UPDATE_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.UPDATE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new PermissionEvent(PermissionEvent.EventType.UPDATE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 设置团队奖励
     */
    @Override
    public void setTeamReward(String json) {
        final Map<String, String> stringMap = new HashMap<String, String>();
        // The caller's text is sent unparsed as normalAttainReward, so the caller must already
        // have built the format the server expects.
        stringMap.put("normalAttainReward", json);
        httpClient.postRequest(RequestUrl.SET_TEAMREWARD, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new RewardEvent(RewardEvent.EventType.UPDATE_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new RewardEvent(RewardEvent.EventType.UPDATE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new RewardEvent(RewardEvent.EventType.UPDATE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 创建卡片
     */
    @Override
    public void cardCreate(String name, String mobile, Integer sex, Long departmentId, final boolean next) {
        // Creates a card for a person in a department. name, mobile and departmentId are always
        // sent, and a null one becomes the text "null". sex is only sent when non-null. As in
        // subTeamCreate, next only chooses between CREATE_NEXT_SUCCESS and CREATE_SUCCESS.
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("name", String.valueOf(name));
        stringMap.put("mobile", String.valueOf(mobile));
        if (sex != null) {
            stringMap.put("sex", String.valueOf(sex));
        }
        stringMap.put("departmentId", String.valueOf(departmentId));
        httpClient.postRequest(RequestUrl.CARD_CREATE, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    if (next) {
                        EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.CREATE_NEXT_SUCCESS, null, null));
                    } else {
                        EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.CREATE_SUCCESS, null, null));
                    }
                } else {
                    EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.CREATE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.CREATE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /***
     * 设置卡片状态
     */
    @Override
    public void cardStatus(Long cardId, final Integer status) {
        // Unlike teamStatus, the threshold here is strictly below zero. Status 0 or more posts to
        // CARD_ABLE and reports UPDATE_ABLE_SUCCESS, and only negative values such as -1 post to
        // CARD_DISABLE. status is unboxed for the comparison, so a null status throws
        // NullPointerException before any request is sent.
        final Map<String, String> stringMap = new HashMap<String, String>();
        String url = RequestUrl.CARD_ABLE;
        if (status < 0) {
            url = RequestUrl.CARD_DISABLE;
        }
        stringMap.put("paramCardId", String.valueOf(cardId));
        httpClient.postRequest(url, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    if (status < 0) {
                        EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_DISABLE_SUCCESS, null, null));
                    } else {
                        EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_ABLE_SUCCESS, null, null));
                    }
                } else {
                    EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_STATUS_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_STATUS_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }


    /**
     * 修改卡片
     */
    @Override
    public void cardEdit(Long cardId, Long departmentId) {
        // Moves a card to another department. Only the card id and the department id are sent, and
        // a null id is sent as the text "null".
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("paramCardId", String.valueOf(cardId));
        stringMap.put("departmentId", String.valueOf(departmentId));
        httpClient.postRequest(RequestUrl.CARD_EDIT, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_INFO_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_INFO_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new EmployeeEvent(EmployeeEvent.EventType.UPDATE_INFO_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 部门修改
     */
    @Override
    public void departmentEdit(Long id, String name) {
        // Renames a department. Both the id and the name are always included, so a null becomes
        // the text "null".
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("departmentId", String.valueOf(id));
        stringMap.put("departmentName", String.valueOf(name));
        httpClient.postRequest(RequestUrl.DEPARTMENT_EDIT, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_EDIT_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_EDIT_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_EDIT_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 部门创建
     */
    @Override
    public void departmentCreate(Long parentId, String name) {
        // Creates a department called name. parentId is only sent when non-null; a null parent
        // leaves the field out instead of sending an id.
        final Map<String, String> stringMap = new HashMap<String, String>();
        if (parentId != null) {
            stringMap.put("parentId", String.valueOf(parentId));
        }
        stringMap.put("departmentName", String.valueOf(name));
        httpClient.postRequest(RequestUrl.DEPARTMENT_CREATE, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_CREATE_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_CREATE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_CREATE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void team() {
        // Fetches the current team's details with an empty parameter map. The data field is mapped
        // to a Team and delivered with FETCH_TEAM_INFO_SUCCESS.
        HashMap<String, String> stringMap = new HashMap<String, String>();
        httpClient.postRequest(RequestUrl.TEAM_INFO, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        Team team = JsonUtil.jsonToObject(object.optString("data"), Team.class);
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_TEAM_INFO_SUCCESS, null, team));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_TEAM_INFO_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_TEAM_INFO_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.FETCH_TEAM_INFO_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void teamEdit(String logo, String name, String simpleName, String address, boolean force, String intro) {
        // Updates the team profile. name is always sent. logo, simpleName, address and intro are
        // only sent when non-empty, so an empty string cannot clear them through this call. force
        // is sent as "true" only when set; false is expressed by leaving the field out.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("name", String.valueOf(name));
        if (!TextUtils.isEmpty(logo)) {
            stringMap.put("logo", String.valueOf(logo));
        }
        if (!TextUtils.isEmpty(simpleName)) {
            stringMap.put("simpleName", String.valueOf(simpleName));
        }
        if (!TextUtils.isEmpty(address)) {
            stringMap.put("address", String.valueOf(address));
        }
        if (force) {
            stringMap.put("force", "true");
        }
        if (!TextUtils.isEmpty(intro)) {
            stringMap.put("intro", intro);
        }
        httpClient.postRequest(RequestUrl.TEAM_EDIT, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        // The success event carries a new, empty Department list as its payload.
                        // Nothing from the reply's data field is used.
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.UPDATE_SUCCESS, null, new ArrayList<Department>()));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.UPDATE_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.UPDATE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new TeamEvent(TeamEvent.EventType.UPDATE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void departmentDelete(Long departmentId) {
        final Map<String, String> stringMap = new HashMap<String, String>();
        // Deletes one department by id. The result is a DepartmentEvent with no payload.
        stringMap.put("departmentId", String.valueOf(departmentId));
        httpClient.postRequest(RequestUrl.DEPARTMENT_DELETE, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_DELETE_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_DELETE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_DELETE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void syncDepartments(Long departmentId) {
        // Sends the same request to the same DEPARTMENT endpoint as departments() and parses the
        // reply the same way. Only the event types differ: SYNC_DEPARTMENT_LIST_SUCCESS and
        // SYNC_FETCH_DEPARTMENT_LIST_FAILED, so subscribers can handle this call apart from
        // departments(). A null departmentId is sent as "0".
        Map<String, String> stringMap = new HashMap<String, String>();
        if (departmentId != null) {
            stringMap.put("departmentId", String.valueOf(departmentId));
        } else {
            stringMap.put("departmentId", "0");
        }
        httpClient.postRequest(RequestUrl.DEPARTMENT, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // An absent or empty data field counts as an empty department list rather
                        // than an error, and the list mapper is skipped in that case.
                        if (TextUtils.isEmpty(object.optString("data"))) {
                            EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.SYNC_DEPARTMENT_LIST_SUCCESS, null, new ArrayList<Department>()));

                        } else {
                            List<Department> departments = JsonUtil.jsonToList(object.optString("data"), Department.class);
                            EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.SYNC_DEPARTMENT_LIST_SUCCESS, null, departments));
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.SYNC_FETCH_DEPARTMENT_LIST_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.SYNC_FETCH_DEPARTMENT_LIST_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.SYNC_FETCH_DEPARTMENT_LIST_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }


    @Override
    public void departments(Long departmentId) {
        // Loads the departments for departmentId, sending "0" when it is null. Reply handling
        // mirrors syncDepartments, but the events are FETCH_DEPARTMENT_LIST_SUCCESS and
        // FETCH_DEPARTMENT_LIST_FAILED.
        Map<String, String> stringMap = new HashMap<String, String>();
        if (departmentId != null) {
            stringMap.put("departmentId", String.valueOf(departmentId));
        } else {
            stringMap.put("departmentId", "0");
        }
        httpClient.postRequest(RequestUrl.DEPARTMENT, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (TextUtils.isEmpty(object.optString("data"))) {
                            EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_DEPARTMENT_LIST_SUCCESS, null, new ArrayList<Department>()));

                        } else {
                            List<Department> departments = JsonUtil.jsonToList(object.optString("data"), Department.class);
                            EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_DEPARTMENT_LIST_SUCCESS, null, departments));
                        }
                    } catch (Exception e) {
                        EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_DEPARTMENT_LIST_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_DEPARTMENT_LIST_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_DEPARTMENT_LIST_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    /**
     * 获取团队员工列表信息
     */
    @Override
    public void employees(final Long departmentId, String cardName) {
        // Lists employees, optionally filtered by card name and department. Each filter is left
        // out when null, or in the name's case when empty. departmentId is final because it is
        // echoed in the success event.
        Map<String, String> stringMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cardName)) {
            stringMap.put("cardName", cardName);
        }
        if (departmentId != null) {
            stringMap.put("departmentId", String.valueOf(departmentId));
        }
        httpClient.postRequest(RequestUrl.EMPLOYEE, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Unlike the department calls, data here is an object whose elements field
                        // holds the list. If data is missing or is not an object, optJSONObject
                        // returns null, the next call throws, and the catch reports
                        // FETCH_EMPLOYEE_FAILED.
                        List<Employee> employees = JsonUtil.jsonToList(object.optJSONObject("data").optString("elements"), Employee.class);
                        EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_EMPLOYEE_SUCCESS, null, employees, departmentId));

                        // The same list is converted by BeanUtil and handed to UserDbHelper for
                        // local storage. This happens after the success event has been posted.
                        UserDbHelper.getInstance().saveAllEmployee(BeanUtil.convertEmployee(employees));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_EMPLOYEE_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_EMPLOYEE_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_EMPLOYEE_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }

    @Override
    public void teamScore(int type, int curPage, String startTime, String endTime) {
        // Fetches one page of team score records with the page size fixed at 20. type is only sent
        // when positive, so 0 or a negative value applies no type filter. startTime and endTime
        // are only sent when non-empty. For example, teamScore(0, 3, "", null) sends just
        // curPage=3 and pageSize=20.
        final Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("curPage", String.valueOf(curPage));
        stringMap.put("pageSize", String.valueOf(20));
        if (type > 0) {
            stringMap.put("type", String.valueOf(type));
        }
        if (!TextUtils.isEmpty(startTime)) {
            stringMap.put("startTime", String.valueOf(startTime));
        }
        if (!TextUtils.isEmpty(endTime)) {
            stringMap.put("endTime", String.valueOf(endTime));
        }
        httpClient.postRequest(RequestUrl.TEAM_SCORE, stringMap, new RequestCallback() {
            @Override
            public void onResponse(String result) throws IOException {
                Response response = JsonUtil.jsonToObject(result, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        ScoreList scoreList = JsonUtil.jsonToObject(object.optString("data"), ScoreList.class);
                        // curPage goes into every ScoreEvent, failures included, so a subscriber
                        // can match each result or error to the page it requested.
                        EventBus.getDefault().post(new ScoreEvent(ScoreEvent.EventType.GET_INFO_SUCCESS, null, scoreList, curPage));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new ScoreEvent(ScoreEvent.EventType.GET_INFO_FAILED, "请求失败,请稍后重试", null, curPage));
                    }
                } else {
                    EventBus.getDefault().post(new ScoreEvent(ScoreEvent.EventType.GET_INFO_FAILED, response.getError(), null, curPage));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new ScoreEvent(ScoreEvent.EventType.GET_INFO_FAILED, "请求失败,请稍后重试", null, curPage));
            }
        });
    }

    /**
     * Lifecycle hooks required by TeamManager. init and destroy are both empty here, and the
     * context argument is not kept.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void destroy() {

    }

}

package com.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.bean.report.TeamAction;
import com.sdk.bean.tianyan.TopData;
import com.sdk.event.report.ActionEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.ReportManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据报表. The calls the app makes; the others are not supported.
 */
public class ReportManagerImpl implements ReportManager {

    HttpClient httpClient = HttpClient.getInstance();

    private static ReportManager instance;

    private ReportManagerImpl() {
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = AsyncTaskProxyFactory.getProxy(new ReportManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void materialList(int id, int day, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void materialTypeList(int id, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void materialCatList(int id, int day, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dataLineChart(int id, Integer day, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void materialNum(int id, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTopData(int id, Integer day, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dataModel(int id, Integer day, String startDate, String endDate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dataCardList(int id, int day) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resourceActionList(int type, int id, int page, Long material_id) {
        throw new UnsupportedOperationException();
    }

    /**
     * One page of the team members' actions on a material, as the app calls it: the page, the
     * material's type and id, the date range ("" for all), the order and the sort ("desc").
     */
    @Override
    public void resourceCompanyActionList(int page, int type, Long resourceId, String startDate, String endDate, int orderBy, String sort) {
        Map<String, String> params = dateRange(type, resourceId, startDate, endDate);
        params.put("curPage", String.valueOf(page));
        params.put("orderBy", String.valueOf(orderBy));
        params.put("sort", sort);
        httpClient.postRequest("app/customer.do?companyActionList", params, new DataCallback() {
            @Override
            public void onData(String data) {
                post(new ActionEvent(ActionEvent.EventType.FETCH_LIST_COMPANY_SUCCESS, null, JsonUtil.jsonToObject(data, TeamAction.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new ActionEvent(ActionEvent.EventType.FETCH_LIST_COMPANY_FAILED, msg, null));
            }
        });
    }

    @Override
    public void resourceAction(int type, Long resourceId) {
        throw new UnsupportedOperationException();
    }

    /**
     * The team's share, view and form totals for a material.
     */
    @Override
    public void resourceCompanyAction(int type, Long resourceId, String startDate, String endDate) {
        httpClient.postRequest("app/customer.do?companyData", dateRange(type, resourceId, startDate, endDate), new DataCallback() {
            @Override
            public void onData(String data) {
                post(new ActionEvent(ActionEvent.EventType.FETCH_DATA_COMPANY_TOP_SUCCESS, null, JsonUtil.jsonToObject(data, TopData.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new ActionEvent(ActionEvent.EventType.FETCH_DATA_COMPANY_TOP_FAILED, msg, null));
            }
        });
    }

    private static Map<String, String> dateRange(int type, Long resourceId, String startDate, String endDate) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("resourceId", String.valueOf(resourceId));
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endTime", endDate);
        }
        return params;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void destroy() {
    }
}

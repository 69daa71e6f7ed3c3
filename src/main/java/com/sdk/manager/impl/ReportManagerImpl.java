/*
 * Fetches report figures and team action data. Each report method picks a RequestUrl constant,
 * builds its fields through data (or curPage, for dynamic) and hands them to fetch. fetch posts
 * the request through the shared HttpClient and later posts a DataEvent whose payload is the reply
 * parsed as one object or as a list of the given class. Every report failure shares
 * FETCH_DATA_FAILED, so a subscriber cannot tell from the type alone which report failed. The two
 * action calls build the type, resource and date fields with dateRange and post an ActionEvent
 * instead. Unsupported calls throw UnsupportedOperationException.
 */
package com.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.bean.report.DataTop;
import com.sdk.bean.report.Dynamic;
import com.sdk.bean.report.LineChart;
import com.sdk.bean.report.MaterialNum;
import com.sdk.bean.report.ReportItem;
import com.sdk.bean.report.TeamAction;
import com.sdk.bean.tianyan.TopData;
import com.sdk.event.report.ActionEvent;
import com.sdk.event.report.DataEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.http.RequestUrl;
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

    /**
     * Shared client used by fetch and by the action calls.
     */
    HttpClient httpClient = HttpClient.getInstance();

    private static ReportManager instance;

    private ReportManagerImpl() {
    }

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            // Caches the proxy that AsyncTaskProxyFactory.getProxy returns; getInstance is
            // synchronized, so only one is made.
            instance = AsyncTaskProxyFactory.getProxy(new ReportManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void materialList(int id, int day, String startDate, String endDate) {
        // The reply is read as a list of ReportItem. day is an int here, so it is always sent.
        fetch(RequestUrl.DATA_MATERIALLIST, data(id, day, startDate, endDate), DataEvent.EventType.FETCH_MATERIAL_LIST_SUCCESS, ReportItem.class, true);
    }

    @Override
    public void materialTypeList(int id, String startDate, String endDate) {
        // No day parameter: passing null leaves the day field out, and only the dates bound the
        // range.
        fetch(RequestUrl.DATA_MATERIALTYPELIST, data(id, null, startDate, endDate), DataEvent.EventType.FETCH_MATERIAL_TYPE_LIST_SUCCESS, ReportItem.class, true);
    }

    @Override
    public void materialCatList(int id, int day, String startDate, String endDate) {
        fetch(RequestUrl.DATA_MATERIALCATLIST, data(id, day, startDate, endDate), DataEvent.EventType.FETCH_MATERIAL_CAT_LIST_SUCCESS, ReportItem.class, true);
    }

    @Override
    public void dataLineChart(int id, Integer day, String startDate, String endDate) {
        // The reply is one LineChart object, not a list. day may be null here, and it is then
        // omitted.
        fetch(RequestUrl.DATA_LINECHART, data(id, day, startDate, endDate), DataEvent.EventType.FETCH_LINE_CHART_SUCCESS, LineChart.class, false);
    }

    @Override
    public void materialNum(int id, String startDate, String endDate) {
        fetch(RequestUrl.DATA_MATERIALNUM, data(id, null, startDate, endDate), DataEvent.EventType.FETCH_MATERIAL_NUM_SUCCESS, MaterialNum.class, false);
    }

    @Override
    public void getTopData(int id, Integer day, String startDate, String endDate) {
        fetch(RequestUrl.TOP_DATA, data(id, day, startDate, endDate), DataEvent.EventType.FETCH_TOP_SUCCESS, DataTop.class, false);
    }

    @Override
    public void dataModel(int id, Integer day, String startDate, String endDate) {
        fetch(RequestUrl.DATA_MODEL, data(id, day, startDate, endDate), DataEvent.EventType.FETCH_MODEL_SUCCESS, ReportItem.class, true);
    }

    @Override
    public void dataCardList(int id, int day) {
        // No dates are sent, so only id and day select the figures.
        fetch(RequestUrl.DATA_CARDLIST, data(id, day, null, null), DataEvent.EventType.FETCH_CARD_LIST_SUCCESS, ReportItem.class, true);
    }

    @Override
    public void resourceActionList(int type, int id, int page, Long material_id) {
        // Throws without posting, so no DataEvent or ActionEvent follows.
        throw new UnsupportedOperationException();
    }

    /**
     * One page of the team members' actions on a material, as the app calls it: the page, the
     * material's type and id, the date range ("" for all), the order and the sort ("desc").
     */
    @Override
    public void resourceCompanyActionList(int page, int type, Long resourceId, String startDate, String endDate, int orderBy, String sort) {
        // dateRange fills in type, resourceId and any given dates; the paging and sort fields are
        // then added to the same map.
        Map<String, String> params = dateRange(type, resourceId, startDate, endDate);
        params.put("curPage", String.valueOf(page));
        params.put("orderBy", String.valueOf(orderBy));
        params.put("sort", sort);
        httpClient.postRequest("app/customer.do?companyActionList", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply data is parsed into one TeamAction.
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
        // Sends the same type, resource and date fields as the action list, without paging.
        httpClient.postRequest("app/customer.do?companyData", dateRange(type, resourceId, startDate, endDate), new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply is parsed into a TopData and posted as an ActionEvent.
                post(new ActionEvent(ActionEvent.EventType.FETCH_DATA_COMPANY_TOP_SUCCESS, null, JsonUtil.jsonToObject(data, TopData.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new ActionEvent(ActionEvent.EventType.FETCH_DATA_COMPANY_TOP_FAILED, msg, null));
            }
        });
    }

    /**
     * One page of the team's recent actions (RequestUrl.INDEX_DYNAMIC), newest first.
     */
    @Override
    public void dynamic(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("curPage", String.valueOf(page));
        // This goes through fetch but with only curPage, and no id or range. The reply is read as
        // one Dynamic object.
        fetch(RequestUrl.INDEX_DYNAMIC, params, DataEvent.EventType.FETCH_DYNAMIC_SUCCESS, Dynamic.class, false);
    }

    /**
     * The report calls' fields: whose figures (id: 0 the user's own card, 1 the whole team), the
     * range in days back (0 or null: all time) and, when given, the dates (yyyy-MM-dd).
     */
    private static Map<String, String> data(int id, Integer day, String startDate, String endDate) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Only null leaves day out; 0 is sent as "0".
        if (day != null) {
            params.put("day", String.valueOf(day));
        }
        return withDates(params, startDate, endDate);
    }

    /**
     * Posts the reply's data read as cls (a list of cls when list) under success, or
     * FETCH_DATA_FAILED with the message.
     */
    private void fetch(String url, Map<String, String> params, final DataEvent.EventType success, final Class<?> cls, final boolean list) {
        httpClient.postRequest(url, params, new DataCallback() {
            @Override
            public void onData(String data) {
                // When list is true the reply goes through jsonToList, as for the ReportItem
                // reports. Otherwise it goes through jsonToObject, as for LineChart.
                post(new DataEvent(success, null, list ? JsonUtil.jsonToList(data, cls) : JsonUtil.jsonToObject(data, cls)));
            }

            @Override
            public void onFailed(String msg) {
                // The failure type is fixed rather than taken from the caller, unlike the success
                // type.
                post(new DataEvent(DataEvent.EventType.FETCH_DATA_FAILED, msg, null));
            }
        });
    }

    private static Map<String, String> dateRange(int type, Long resourceId, String startDate, String endDate) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // A null resourceId is sent as the text "null", since String.valueOf turns a null Long
        // into that.
        params.put("resourceId", String.valueOf(resourceId));
        return withDates(params, startDate, endDate);
    }

    /** Adds the dates that are given (yyyy-MM-dd) as startTime and endTime. */
    private static Map<String, String> withDates(Map<String, String> params, String startDate, String endDate) {
        // TextUtils.isEmpty treats null and "" alike, so an empty date leaves its field out. The
        // map passed in is changed and returned, not copied.
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endTime", endDate);
        }
        return params;
    }

    /**
     * Static helper so that the callbacks post to the default EventBus.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void destroy() {
    }
}

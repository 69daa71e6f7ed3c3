/*
 * Implements the customer manager with one working request. The four-argument getCustomer turns
 * its arguments into form fields, posts them to "app/customer.do" through the shared HttpClient
 * and returns at once. The outcome reaches subscribers later as a CustomerEvent on the default
 * EventBus, not as a return value. The requested page decides whether a success is reported as a
 * first fetch or as a further page, so listeners can replace or append. getInstance hands out one
 * cached proxy, init and destroy do nothing, and the remaining interface methods throw
 * UnsupportedOperationException.
 */
package com.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.bean.customer.CustomerList;
import com.sdk.bean.customer.Tag;
import com.sdk.bean.customer.UsefullText;
import com.sdk.event.customer.CustomerEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.CustomerManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户. Only the customer list is used by the app; the other calls are not supported.
 */
public class CustomerManagerImpl implements CustomerManager {

    /**
     * Shared HTTP client, taken from HttpClient.getInstance when this object is built and used for
     * the request made here.
     */
    HttpClient httpClient = HttpClient.getInstance();

    /**
     * Caches what AsyncTaskProxyFactory.getProxy returned, not the raw implementation, so every
     * caller goes through the same proxy.
     */
    private static CustomerManager instance;

    private CustomerManagerImpl() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each build and store a
     * separate instance.
     */
    public static synchronized CustomerManager getInstance() {
        if (instance == null) {
            instance = AsyncTaskProxyFactory.getProxy(new CustomerManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void getCustomerData() {
        // Callers get an unchecked exception at once and no CustomerEvent is posted, so no
        // subscriber hears of the call.
        throw new UnsupportedOperationException();
    }

    /**
     * One page of the team's customers: type, keyword ("" for all), page, sort.
     */
    @Override
    public void getCustomer(int type, String keyword, final int page, String sort) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // TextUtils.isEmpty treats null and "" alike, so either value sends no keyword field at
        // all.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("curPage", String.valueOf(page));
        params.put("sort", sort);
        // The callback runs after this method has returned; page is final so the anonymous class
        // can still read it there.
        httpClient.postRequest("app/customer.do", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // Page 1 yields FETCH_LIST_SUCCESS and any other value yields
                // FETCH_LIST_MORE_SUCCESS, for example page 2 or even 0. The reply data is parsed
                // into a CustomerList and the message slot is null.
                EventBus.getDefault().post(new CustomerEvent(page == 1 ? CustomerEvent.EventType.FETCH_LIST_SUCCESS
                        : CustomerEvent.EventType.FETCH_LIST_MORE_SUCCESS, null, JsonUtil.jsonToObject(data, CustomerList.class)));
            }

            @Override
            public void onFailed(String msg) {
                // A failure carries the message and no list, and it uses the same type whatever
                // page was asked for.
                EventBus.getDefault().post(new CustomerEvent(CustomerEvent.EventType.FETCH_LIST_FAILED, msg, null));
            }
        });
    }

    @Override
    public void getCustomer(int person_type, int type, String keyword, int page, String sort) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCustomerByTag(String type, String keyword, String textType, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCustomerDetail(long customerId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCustomerTagList(Long customerId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCardTagList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagCustomer(long customerId, List<Tag> tagIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagChangeCustomers(String old, String new_, Long customerId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void complaint(long customerId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fetchImCustomer(String imId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void usefulTexts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addUsefulText(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTagList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disturb(long customerId, boolean notRead) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void markUsefulText(long id, String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeUsefulText(UsefullText text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeTag(String id, Long customerId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTag(String newTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void customerDisturbList(int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void customerUpdate(Map<String, String> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() {
    }
}

/*
 * Asks the server for the pop-up to show now. The parsed AdPop, or the failure message, is posted
 * as a TianyanEvent on the default EventBus. getInstance returns a single AsyncTaskProxyFactory
 * proxy, so popWindow returns at once and its request runs in order on one background thread.
 */
package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.bean.user.AdPop;
import com.sdk.event.tianyan.TianyanEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.TianyanManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 天眼. Only the pop-up is used by the app; the timeline and top data are not supported.
 */
public class TianyanManagerImpl implements TianyanManager {

    /**
     * The shared client that every request of this manager uses.
     */
    HttpClient httpClient = HttpClient.getInstance();

    private static TianyanManager instance;

    private TianyanManagerImpl() {
    }

    public static synchronized TianyanManager getInstance() {
        if (instance == null) {
            // Only void calls such as popWindow are moved to the background thread; init and
            // destroy stay on the caller's thread.
            instance = AsyncTaskProxyFactory.getProxy(new TianyanManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void timeline(Long resourceId, Long type, String action, String model, String time) {
        throw new UnsupportedOperationException();
    }

    /**
     * The pop-up to show now; the event's AdPop is null when there is none.
     */
    @Override
    public void popWindow() {
        // The endpoint takes no parameters, so an empty map is sent.
        httpClient.postRequest("app/index.do?popWindow", new HashMap<String, String>(), new DataCallback() {
            @Override
            public void onData(String data) {
                // An empty body makes JsonUtil return null, which is how "no pop-up" reaches
                // subscribers.
                AdPop adPop = JsonUtil.jsonToObject(data, AdPop.class);
                EventBus.getDefault().post(new TianyanEvent(TianyanEvent.EventType.FETCH_POP_DATA_SUCCESS, null, adPop));
            }

            @Override
            public void onFailed(String msg) {
                // The message comes from HttpClient, and the data slot stays null.
                EventBus.getDefault().post(new TianyanEvent(TianyanEvent.EventType.FETCH_POP_DATA_FAILED, msg, null));
            }
        });
    }

    @Override
    public void topData(int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() {
    }
}

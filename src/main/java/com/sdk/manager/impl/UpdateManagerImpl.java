/*
 * Asks the server for the update that matches an app version and for the update configuration.
 * Each parsed result, or the failure message, is posted as an UpdateEvent on the default EventBus.
 * Both calls go through request, which takes the bean class to parse the body into, so one
 * callback serves both UpdateInfo and UpdateConf. getInstance returns a single
 * AsyncTaskProxyFactory proxy, so these void calls return at once and run in order on one
 * background thread.
 */
package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.bean.UpdateInfo;
import com.sdk.bean.card.UpdateConf;
import com.sdk.event.system.UpdateEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.UpdateManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新. astatus is not used by the app and is not supported.
 */
public class UpdateManagerImpl implements UpdateManager {

    /**
     * The shared client that every request of this manager uses.
     */
    HttpClient httpClient = HttpClient.getInstance();

    private static UpdateManager instance;

    private UpdateManagerImpl() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = AsyncTaskProxyFactory.getProxy(new UpdateManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    /**
     * The update for this version (the download URL is empty when there is none).
     */
    @Override
    public void getUpdateInfo(String version) {
        Map<String, String> params = new HashMap<>();
        // The version text is sent exactly as the caller gives it.
        params.put("version", version);
        params.put("platform", "2");// 2-Android
        request("app/upgrade.do", params, UpdateInfo.class, UpdateEvent.EventType.GET_UPDATE_INFO_SUCCESS,
                UpdateEvent.EventType.GET_UPDATE_INFO_FAILED);
    }

    @Override
    public void astatus(String type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getUpdateConf() {
        // No parameters are sent, so an empty map is used.
        request("app/upgrade.do?conf", new HashMap<String, String>(), UpdateConf.class,
                UpdateEvent.EventType.GET_UPDATE_CONF_SUCCESS, UpdateEvent.EventType.GET_UPDATE_CONF_FAILED);
    }

    /**
     * Because type is a Class<?>, the event's data is untyped. Subscribers must cast by event
     * type: GET_UPDATE_INFO_SUCCESS means UpdateInfo, and GET_UPDATE_CONF_SUCCESS means
     * UpdateConf.
     */
    private void request(String url, Map<String, String> params, final Class<?> type, final UpdateEvent.EventType success,
                         final UpdateEvent.EventType failed) {
        httpClient.postRequest(url, params, new DataCallback() {
            @Override
            public void onData(String data) {
                // An empty body gives null data even on a success event.
                EventBus.getDefault().post(new UpdateEvent(success, null, JsonUtil.jsonToObject(data, type)));
            }

            @Override
            public void onFailed(String msg) {
                EventBus.getDefault().post(new UpdateEvent(failed, msg, null));
            }
        });
    }

    @Override
    public void destroy() {
    }
}

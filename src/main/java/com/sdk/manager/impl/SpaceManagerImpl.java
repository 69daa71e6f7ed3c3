/*
 * Fetches the material space and the full tag list, and deletes a space, by POSTing to server
 * endpoints through the shared HttpClient. Results are not returned: each outcome is posted as a
 * SpaceEvent on the default EventBus, so a caller needs a registered subscriber to see them.
 * Success events carry the parsed body and a null message, and failure events carry the message
 * and null data. getInstance hands out one AsyncTaskProxyFactory proxy, so these void calls return
 * at once and run in call order on a single background thread.
 */
package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.bean.resource.Space;
import com.sdk.bean.resource.Tag;
import com.sdk.event.resource.SpaceEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.SpaceManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 空间 (the material spaces) and the material tags. The calls the app makes; the others are not
 * supported.
 */
public class SpaceManagerImpl implements SpaceManager {

    HttpClient httpClient = HttpClient.getInstance();

    /**
     * Holds the proxy, not the bare object, and is typed as the interface because the proxy
     * implements only SpaceManagerImpl's interfaces and cannot be cast back to this class.
     */
    private static SpaceManager instance;

    private SpaceManagerImpl() {
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot build two
     * proxies.
     */
    public static synchronized SpaceManager getInstance() {
        if (instance == null) {
            instance = AsyncTaskProxyFactory.getProxy(new SpaceManagerImpl());
        }
        return instance;
    }

    /**
     * There is nothing to set up; the proxy runs init and destroy on the caller's thread, unlike
     * the request methods.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void create(String name, int resourceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void space() {
        httpClient.postRequest("app/space.do", new HashMap<String, String>(), new DataCallback() {
            @Override
            public void onData(String data) {
                // JsonUtil returns null for an empty body, so a success event can still carry a
                // null Space.
                post(new SpaceEvent(SpaceEvent.EventType.FETCH_SPACE_SUCCESS, null, JsonUtil.jsonToObject(data, Space.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new SpaceEvent(SpaceEvent.EventType.FETCH_SPACE_FAILED, msg, null));
            }
        });
    }

    @Override
    public void spaceList(int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagMyList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagAllList() {
        httpClient.postRequest("app/material.do?tagList", new HashMap<String, String>(), new DataCallback() {
            @Override
            public void onData(String data) {
                // The body is read as a JSON array of Tag; an empty body gives a null list, not an
                // empty one.
                post(new SpaceEvent(SpaceEvent.EventType.FETCH_TAG_SUCCESS, null, JsonUtil.jsonToList(data, Tag.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new SpaceEvent(SpaceEvent.EventType.FETCH_TAG_FAILED, msg, null));
            }
        });
    }

    @Override
    public void edit(long labelId, String newName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void delete(Long id) {
        Map<String, String> params = new HashMap<>();
        // id is a boxed Long, so String.valueOf(Object) is chosen and a null id is sent as the
        // text "null".
        params.put("id", String.valueOf(id));
        httpClient.postRequest("app/space.do?del", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The response body is ignored; the event holds only the type.
                post(new SpaceEvent(SpaceEvent.EventType.DELETE_SUCCESS, null, null));
            }

            @Override
            public void onFailed(String msg) {
                post(new SpaceEvent(SpaceEvent.EventType.DELETE_FAILED, msg, null));
            }
        });
    }

    /**
     * With EventBus's default thread mode, subscribers run on whatever thread HttpClient calls
     * back on, so UI code needs a main-thread subscriber.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void destroy() {
    }
}

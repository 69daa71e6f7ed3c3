/*
 * Requests the home tasks and cancels a task by POSTing to server endpoints, and reports each
 * result as a TaskEvent on the default EventBus. Both calls build their parameters as text and
 * pass them to request, together with the success and failure event types to post. request turns
 * the HTTP callback into one of those two events. getInstance returns a single
 * AsyncTaskProxyFactory proxy, so these void calls return immediately and run in order on one
 * background thread.
 */
package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.event.task.TaskEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.TaskManager;
import com.sdk.task.AsyncTaskProxyFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务. Only the home tasks and cancelling are used by the app; the other calls are not supported.
 */
public class TaskManagerImpl implements TaskManager {

    /**
     * The shared client; every request made by this manager goes through it.
     */
    HttpClient httpClient = HttpClient.getInstance();

    private static TaskManager instance;

    private TaskManagerImpl() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            // The private constructor leaves this as the only place an instance is made, so every
            // caller receives the proxy.
            instance = AsyncTaskProxyFactory.getProxy(new TaskManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void stuffTask(int id, long userId, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stuffTask(int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void allTask(int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void homeTask(int type) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as decimal text; for example, type 2 is sent as "2".
        params.put("type", String.valueOf(type));
        request("app/index.do?task", params, TaskEvent.EventType.FETCH_HOME_SUCCESS, TaskEvent.EventType.FETCH_HOME_FAILED);
    }

    @Override
    public void createTask(Map<String, String> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detail(long flowId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detailInfo(int type, long flowId, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void taskStat(long id, int type, int foucs) {
        throw new UnsupportedOperationException();
    }

    /**
     * The app passes the id of a material's related task.
     */
    @Override
    public void cancelTask(long taskId) {
        Map<String, String> params = new HashMap<>();
        // For example, taskId 42 is sent as taskId=42.
        params.put("taskId", String.valueOf(taskId));
        request("app/task.do?cancel", params, TaskEvent.EventType.CANCEL_SUCCESS, TaskEvent.EventType.CANCEL_FAILED);
    }

    /**
     * The caller picks both event types, so a new endpoint only needs its URL, parameters and
     * event pair. The types are final because the anonymous callback captures them.
     */
    private void request(String url, Map<String, String> params, final TaskEvent.EventType success, final TaskEvent.EventType failed) {
        httpClient.postRequest(url, params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The body is not parsed; the event holds only the success type and a null
                // message.
                EventBus.getDefault().post(new TaskEvent(success, null));
            }

            @Override
            public void onFailed(String msg) {
                // The failure type is posted with the message that HttpClient passed to onFailed.
                EventBus.getDefault().post(new TaskEvent(failed, msg));
            }
        });
    }

    @Override
    public void destroy() {
    }
}

/*
 * Keeps named badge counters in memory, in step with the server and with logout. updateCounters
 * posts the stored last_feed_time and last_order_time settings to RequestUrl.COUNTER and copies
 * four counts from the reply into the map. resetCounter and decCounter change one entry locally.
 * updateCounters and resetCounter post a CounterEvent carrying the map, and decCounter posts one
 * only when an entry reaches zero. A LOGOUT LoginEvent zeros every entry without posting. Callers
 * reach the object through the proxy returned by getInstance.
 */
package com.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.bean.base.Response;
import com.sdk.bean.system.Counter;
import com.sdk.event.system.CounterEvent;
import com.sdk.event.user.LoginEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.http.HttpClient;
import com.sdk.http.RequestUrl;
import com.sdk.http.RequestCallback;
import com.sdk.manager.CounterManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterManagerImpl implements CounterManager {

    private final static Logger logger = LoggerFactory.getLogger(CounterManager.class);

    /**
     * Holds the AsyncTaskProxyFactory proxy wrapping the single impl, so getInstance never hands
     * out the impl itself.
     */
    private static CounterManager instance;
    HttpClient httpClient;

    private Context context;
    /**
     * Live shared map: getCounters returns it and every CounterEvent carries it, so readers see
     * later changes. It is written from HTTP callbacks, the ASYNC logout subscriber and callers,
     * hence the concurrent map.
     */
    Map<String, Integer> counters = new ConcurrentHashMap<>();

    //region 单例实现
    private CounterManagerImpl() {

        httpClient = HttpClient.getInstance();

        // Registered here so that onDataSynEvent receives LoginEvent, which is why the constructor
        // must run only once.
        EventBus.getDefault().register(this);
        counters.put("tab_msg", 0);
        counters.put("last_feed_time", 0);
        counters.put("last_order_time", 0);

        counters.put("audit_card", 0);
        counters.put("audit_team", 0);
    }


    /**
     * synchronized so that two threads can't both see null and build two impls, each registering
     * its own EventBus subscriber.
     */
    public synchronized static CounterManager getInstance() {
        if (instance == null) {
            CounterManagerImpl impl = new CounterManagerImpl();
            instance = AsyncTaskProxyFactory.getProxy(impl);
        }

        return instance;
    }

    //endregion 单例实现

    @Override
    public void init(Context context) {
        this.context = context;
    }


    @Override
    public void updateCounters() {
        final Map<String, String> map = new HashMap<>();
        // Empty or missing settings are left out, so on a fresh install the posted map may be
        // empty.
        String last_feed_time = GlobalDbHelper.getInstance().getSettingValue("last_feed_time");
        if (!TextUtils.isEmpty(last_feed_time)) {
            map.put("last_feed_time", last_feed_time);
        }

        String last_order_time = GlobalDbHelper.getInstance().getSettingValue("last_order_time");
        if (!TextUtils.isEmpty(last_order_time)) {
            map.put("last_order_time", last_order_time);
        }
        httpClient.postRequest(RequestUrl.COUNTER, map, new RequestCallback() {

            @Override
            public void onResponse(String response) throws IOException {
                Response res = JsonUtil.jsonToObject(response, Response.class);
                if (res.isSuccess()) {
                    String data = null;
                    try {
                        // The reply is parsed again to pull out data as a string, which is then
                        // bound to Counter. A null Counter skips both the update and the event.
                        JSONObject json = new JSONObject(response);
                        data = json.optString("data");

                        Counter counter = JsonUtil.jsonToObject(data, Counter.class);
                        if (counter != null) {
                            // The keys keep their names but hold counts: last_order_time gets
                            // order_count and last_feed_time gets feed_count. tab_msg is not
                            // touched by this refresh.
                            counters.put("last_order_time", counter.getOrder_count());
                            counters.put("last_feed_time", counter.getFeed_count());
                            counters.put("audit_card", counter.getAudit_card());
                            counters.put("audit_team", counter.getAudit_team());
                            EventBus.getDefault().post(new CounterEvent(CounterEvent.EventType.COUNTER_CHANGE, null, counters));
                        }
                    } catch (Exception e) {
                        logger.error("Cannot update state.", e);
                    }
                } else {
                    logger.error("Cannot update state fail");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                logger.error("Cannot update state.", e);
            }

        });
    }

    @Override
    public void resetCounter(String name) {
        logger.debug("CounterManager::resetCounter(), name={}", name);
        // An unknown name is added as a new key, and the event is posted even when the value was
        // already zero.
        counters.put(name, 0);
        EventBus.getDefault().post(new CounterEvent(CounterEvent.EventType.COUNTER_CHANGE, null, counters));
    }

    @Override
    public void decCounter(String name) {
        logger.debug("CounterManager::decCounter(), name={}", name);
        // Unknown names and zero counts are ignored, so an entry never goes below zero and no key
        // is created.
        if (counters.containsKey(name)) {
            int count = counters.get(name);
            if (count > 0) {
                count = count - 1;
                // For example, 3 to 2 posts nothing; only the step from 1 to 0 notifies. The
                // count is written only if no one (such as a logout reset) changed it meanwhile.
                boolean changed = counters.replace(name, count + 1, count);

                // only notify once the counter drops to zero
                if (changed && count == 0) {
                    EventBus.getDefault().post(new CounterEvent(CounterEvent.EventType.COUNTER_CHANGE, null, counters));
                }
            }
        }
    }

    @Override
    public Map<String, Integer> getCounters() {
        return counters;
    }

    /**
     * Runs on an EventBus background thread. On LOGOUT, every key (including any added by
     * resetCounter) is set to zero and no event is posted. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDataSynEvent(LoginEvent event) {
        switch (event.getEvent()) {

            case LOGOUT:
                for (String key : counters.keySet()) {
                    counters.put(key, 0);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void destroy() {
    }

}

/*
 * Manager for unread counters: updateCounters fetches them from the server, and the other methods
 * reset, decrement and read a counter by name.
 */
package com.sdk.manager;

import java.util.Map;

/**
 * 未读数量
 */
public interface CounterManager extends BaseManager {

    /**
     * 从服务器更新未读数量, CounterEvent COUNTER_CHANGE
     */
    void updateCounters();

    void resetCounter(String name);

    void decCounter(String name);

    Map<String, Integer> getCounters();
}

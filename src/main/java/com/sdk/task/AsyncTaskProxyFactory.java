package com.sdk.task;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a manager so that its void calls (requests, whose results come back as EventBus events)
 * return at once and run, in call order, on one background thread. Calls that return a value,
 * and init/destroy, run on the caller's thread.
 */
public class AsyncTaskProxyFactory {

    private static final Logger logger = LoggerFactory.getLogger(AsyncTaskProxyFactory.class);

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-task");
        thread.setDaemon(true);
        return thread;
    });

    @SuppressWarnings("unchecked")
    public static <T> T getProxy(final T target) {
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (method.getReturnType() != void.class || name.equals("init") || name.equals("destroy")) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            executor.execute(() -> {
                try {
                    method.invoke(target, args);
                } catch (Exception e) {
                    logger.error("Call failed: " + name, e);
                }
            });
            return null;
        };
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), handler);
    }
}

package com.telsanex.basemodule.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors: post runs tasks in parallel, postSingle runs them one after
 * another in order. releaseNow stops both; the next post starts new ones.
 */
public class ThreadPoolUtils {

    private static final ThreadPoolUtils instance = new ThreadPoolUtils();

    private ExecutorService pool;
    private ExecutorService single;

    private ThreadPoolUtils() {
    }

    public static ThreadPoolUtils getInstance() {
        return instance;
    }

    public synchronized void post(Runnable task) {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        pool.execute(task);
    }

    public synchronized void postSingle(Runnable task) {
        if (single == null) {
            single = Executors.newSingleThreadExecutor();
        }
        single.execute(task);
    }

    /**
     * Interrupts running tasks and drops queued ones.
     */
    public synchronized void releaseNow() {
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        if (single != null) {
            single.shutdownNow();
            single = null;
        }
    }
}

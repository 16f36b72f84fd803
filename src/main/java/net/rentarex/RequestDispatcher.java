/*
 * Runs all requests on one static pool shared across the process: 5 core threads, up to 10, idle
 * extras kept for 15 minutes, and a queue of 50.
 */
package net.rentarex;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestDispatcher {
    public static final TimeUnit keepAliveUnit = TimeUnit.MINUTES;
    public static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(50);
    /**
     * ThreadPoolExecutor starts threads beyond the five core ones only once the queue is full;
     * with 10 busy threads and 50 queued tasks, further tasks are rejected.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 15, keepAliveUnit, workQueue);

    public static void execute(Runnable runnable) {
        // A null runnable is ignored without any report.
        if (runnable != null) {
            try {
                executor.execute(runnable);
                return;
            }
            catch (Exception exception) {
                // A rejected task is only printed, so its callback is never notified.
                exception.printStackTrace();
            }
        }
    }
}

/*
 * Sets up one shared thread pool whose sizes follow the CPU count, with a bounded queue and
 * numbered thread names.
 */
package app.device;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask默认的线程池配置。
 */
public class ExecutorConfig {
    /**
     * 手机有几颗CPU
     */
    public static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();

    /**
     * 核心线程数
     */
    public static final int corePoolSize = cpuCount * 2 + 1;

    /**
     * 最大线程数
     */
    public static final int maxPoolSize = cpuCount * 4 + 1;

    /**
     * Names threads "AsyncTask #1", "AsyncTask #2" and so on; the atomic counter keeps the numbers
     * unique when threads are created concurrently.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * 队列容量
     */
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(
            128);

    /**
     * With 4 CPUs the pool keeps 9 core threads and grows toward 17 only once the 128-slot queue
     * is full. At 17 threads with a full queue, the oldest queued task is dropped for the new one,
     * and extra threads that stay idle for one second end.
     */
    public static final Executor executor = new ThreadPoolExecutor(corePoolSize,
            maxPoolSize, 1L, TimeUnit.SECONDS, taskQueue, threadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());
}

/*
 * Factory methods that build LoggingThreadPoolExecutor instances from pool sizes, a keep-alive
 * time and unit, a work queue, the caller's ThreadFactory and an optional IExecutor. A
 * LoggingScheduledExecutor is built for scheduled work. Most argument sets match those of the
 * same-named java.util.concurrent.Executors factories.
 */
package com.callenor.sos.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import unnamed.LoggingScheduledExecutor;
import unnamed.LoggingThreadPoolExecutor;

public final class ExecutorHelper {

    public static ExecutorService newFixedThreadPool(int size, ThreadFactory factory) {
        return new LoggingThreadPoolExecutor(size, size,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                factory, null);
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
        return new LoggingThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                factory, null);
    }

    /**
     * Core equals max, so up to maxThread worker threads run; the unbounded queue holds the rest.
     */
    public static ExecutorService newBoundedCachedThreadPool(ThreadFactory factory, int maxThread) {
        return new LoggingThreadPoolExecutor(maxThread, maxThread,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                factory, null);
    }

    /**
     * The pool size is fixed at 5 whatever the caller needs; this is the only factory that passes
     * a non-null IExecutor.
     */
    public static ExecutorService newFixedThreadPoolWithExecutor(ThreadFactory factory, IExecutor executor) {
        return new LoggingThreadPoolExecutor(5, 5,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                factory, executor);
    }

    public static ExecutorService newCachedThreadPool(ThreadFactory factory) {
        // Same arguments as Executors.newCachedThreadPool: no core threads, a queue with no
        // capacity and a 60-second keep-alive.
        return new LoggingThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                factory, null);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int size, ThreadFactory factory) {
        return new LoggingScheduledExecutor(size, factory);
    }
}

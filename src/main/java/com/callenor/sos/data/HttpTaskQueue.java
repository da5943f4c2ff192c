/*
 * Buffers Runnables in a list and hands them to a cached thread pool. Every list access happens
 * under the instance lock, because each entry point goes through the synchronized runNextTask.
 */
package com.callenor.sos.data;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Each submit or pump starts at most one pending task, in FIFO order. Extra tasks wait until a
 * later submit or pump. Nothing here synchronises the lazy singleton.
 */
public final class HttpTaskQueue {
    private ExecutorService executor;
    private ArrayList<Runnable> pendingTasks;
    private static HttpTaskQueue instance;

    private synchronized Future<?> runNextTask() {
        Runnable runnable;
        if (pendingTasks.isEmpty()) {
            return null;
        }
        try {
            runnable = pendingTasks.remove(0);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(e);
            runnable = null;
        }

        if (runnable != null) {
            return executor.submit(runnable);
        }
        return null;
    }

    public HttpTaskQueue() {
        pendingTasks = new ArrayList<Runnable>();
        executor = ExecutorHelper.newCachedThreadPool(new LocoThread("HTTPWorkers"));
    }

    public static HttpTaskQueue getInstance() {
        return (instance == null) ? (instance = new HttpTaskQueue()) : instance;
    }

    public final synchronized Future<?> submitTask(Runnable runnable) {
        pendingTasks.add(runnable);
        // The Future returned belongs to the oldest waiting task, not necessarily this one: with a
        // and b already queued, submitting c starts a and returns a's Future.
        return runNextTask();
    }

    public final synchronized Future<?> submitTasks(List<Runnable> runnables) {
        // Adding three tasks to an empty queue starts only the first.
        pendingTasks.addAll(runnables);
        return runNextTask();
    }

    /**
     * This method is not synchronized itself, but runNextTask takes the lock; the Future is
     * discarded.
     */
    public final void pump() {
        runNextTask();
    }
}

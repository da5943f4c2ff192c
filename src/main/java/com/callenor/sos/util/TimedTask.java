/*
 * Records one submitted task for the time checker: its Future, its time limit in milliseconds, the
 * action to post once it completes, and a shared reference to the worker thread. All fields are
 * fixed at construction. Only the thread reference changes afterwards, and it is read each time a
 * stack is asked for, so each call sees whatever thread is stored in it at that moment.
 */
package com.callenor.sos.util;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A submitted task as the time checker sees it: its future, its time limit, the worker thread
 * that runs it and the action to post once it completes.
 */
public final class TimedTask {
    private final Future<?> future;
    private final long timeoutMillis;
    /**
     * Shared with the code that runs the task, which stores the worker thread here; it may be null
     * itself, or hold null until the task starts.
     */
    private final AtomicReference<Thread> threadRef;
    private final Runnable task;

    public TimedTask(Future<?> future, long timeoutMillis, AtomicReference<Thread> threadRef, Runnable task) {
        this.future = future;
        this.timeoutMillis = timeoutMillis;
        this.threadRef = threadRef;
        this.task = task;
    }

    public Future<?> getFuture() {
        return future;
    }

    /** The time limit in milliseconds. */
    public long getStartTime() {
        return timeoutMillis;
    }

    public Runnable getTask() {
        return task;
    }

    /** The worker thread's current stack, or null when the task has not started yet. */
    public StackTraceElement[] getStackTrace() {
        // Both a null reference and an empty one give null, so a caller must handle a missing
        // stack; a non-null result is a snapshot taken at the time of the call.
        final Thread thread = threadRef == null ? null : threadRef.get();
        return thread == null ? null : thread.getStackTrace();
    }
}

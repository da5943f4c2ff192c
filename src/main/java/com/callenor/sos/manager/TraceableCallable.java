/*
 * Base for callables that record the stack of the thread creating them at construction. The trace
 * therefore shows where the task was made, not where it later runs.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.StackTraces;

import java.util.concurrent.Callable;

/**
 * Callable for the task queues that remembers where it was created (debug builds only), so slow
 * or misplaced tasks can be reported with their origin. A run taking at least the timeout
 * (1000 ms) is reported as heavy.
 */
public abstract class TraceableCallable<V> implements Callable<V> {
    private final String trace;
    private final long timeoutMillis = 1000L;

    /**
     * In release builds the trace is the empty string.
     */
    public TraceableCallable() {
        // If capturing or formatting the stack fails, the failure is only logged and the trace
        // stays empty, so creating a task never throws from here.
        String stack = "";
        try {
            if (Config.isDebuggable) {
                stack = StackTraces.format(Thread.currentThread().getStackTrace());
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        this.trace = stack;
    }

    public String getTrace() {
        return trace;
    }

    public final long getTimeoutMillis() {
        return timeoutMillis;
    }
}

/*
 * An Error, not an Exception, so ordinary catch blocks for Exception do not stop it. Its stack is
 * replaced by the worker's stack, so the trace shows where the overrunning task was at the time.
 * It also raises a process-wide flag that can be checked later.
 */
package com.callenor.sos.util;

/**
 * Thrown when a timed task overruns its time limit. It carries the stack of the worker thread
 * that was running the task, and marks that such a stack was captured in this process.
 */
public final class TraceError extends Error {
    private static final long serialVersionUID = 1L;

    /**
     * Starts false and is only ever set to true, never reset; volatile so that a flag set on one
     * thread is seen by the others.
     */
    private static volatile boolean stackCaptured = false;

    public TraceError(StackTraceElement[] stackTrace) {
        super("task timed out");
        if (stackTrace != null) {
            setStackTrace(stackTrace);
            stackCaptured = true;
        }
    }

    public static boolean isStackCaptured() {
        return stackCaptured;
    }
}

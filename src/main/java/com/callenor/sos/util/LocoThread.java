/*
 * Thread factory that names each thread from a fixed prefix and a counter, makes it non-daemon,
 * applies an optional priority and attaches a ThreadExceptionLogger as its uncaught exception
 * handler.
 */
package com.callenor.sos.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ThreadExceptionLogger;

public final class LocoThread implements ThreadFactory 
{
    private final AtomicInteger threadCounter;
    private final String namePrefix;
    private final int priority;
    private final boolean useExceptionHandler;
    private final ThreadGroup threadGroup;

    public LocoThread(String threadNamePrefix) {
        this(threadNamePrefix, 0);
    }

    public LocoThread(String threadNamePrefix, int priority) {
        this.threadCounter = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        // With a security manager installed, its thread group is used, otherwise the group of the
        // thread building the factory.
        this.threadGroup = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        final StringBuilder sb = new StringBuilder();
        sb.append(threadNamePrefix);
        sb.append("-");
        this.namePrefix = sb.toString();
        this.priority = priority;
        this.useExceptionHandler = true;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.namePrefix);
        // The atomic counter starts at 1, so prefix "io" gives io-1, io-2 and so on, unique even
        // under concurrent calls.
        sb.append(this.threadCounter.getAndIncrement());
        final Thread thread = new Thread(this.threadGroup, runnable, sb.toString(), 0L);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        // Zero, as passed by the one-argument constructor, leaves the priority inherited from the
        // calling thread.
        if (this.priority != 0) {
            thread.setPriority(this.priority);
        }
        if (this.useExceptionHandler) {
            thread.setUncaughtExceptionHandler(new ThreadExceptionLogger(this, null));
        }
        return thread;
    }
}

/*
 * Profiling timer: start marks a new lap, and stop appends the caller, lap label and elapsed time
 * to a summary that toString exposes.
 */
package com.callenor.sos.util;

import com.callenor.sos.log.Logger;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * Timer for profiling performance
 */
public final class StopWatch
{
    private StringBuilder summary;
    private long startTime;
    private int lapCount;
    private String taskName;

    /**
     * Creates a {@link StopWatch}
     */
    public StopWatch() {
        super();
        this.summary = new StringBuilder();
    }

    public final void start() {
        this.taskName = null;
        // taskName is only ever set to null, so each summary line is labelled with the lap number.
        ++this.lapCount;
        startTime = System.currentTimeMillis();
    }

    public final long stop() {
        // Uses wall-clock time, so a clock change between start and stop alters the result.
        final long elapsed = System.currentTimeMillis() - startTime;
        summary.append(String.format("[%s:task:%s] %s\n", 
        		Logger.getCaller(this), 
        		(taskName == null) ? this.lapCount : taskName, 
        		DurationFormatUtils.formatDurationHMS(elapsed)));
        
        return elapsed;
    }

    @Override
    public final String toString() {
        return "StopWatch [summary=" + this.summary + "]";
    }
}

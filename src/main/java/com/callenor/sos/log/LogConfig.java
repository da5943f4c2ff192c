/*
 * Collects logging settings through chainable setters, each returning this, and turns them into a
 * LogInfo with build(). build() copies the current field values into a fresh object, so setter
 * calls made after it do not reach a LogInfo already built.
 */
package com.callenor.sos.log;

import com.callenor.sos.util.BoundedLinkedList;

import java.util.HashSet;
import java.util.Set;

public final class LogConfig
{
    private String classPrefix;

    private boolean buffered = false;

    private int limit = 0;
    // Minimum level kept in the log list (4 = info)
    private int level = 4;
    private int bufferSize = 500;
    private LogTag tag = LogTag.DEFAULT;
    private Set<String> ignoredClasses = new HashSet<>();

    public final LogConfig setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public final LogConfig setTag(LogTag tag)
    {
        this.tag = tag;
        return this;
    }

    public final LogConfig setClassPrefix(String prefix)
    {
        this.classPrefix = prefix;
        return this;
    }

    /**
     * A null argument leaves the current set in place, so ignoredClasses is never null and
     * formatWithCaller can call contains on it. The set is kept by reference, not copied.
     */
    public final LogConfig setIgnoredClasses(Set<String> ignoredClasses)
    {
        if (ignoredClasses != null)
        {
            this.ignoredClasses = ignoredClasses;
        }
        return this;
    }

    public final LogConfig setBuffered(boolean buffered)
    {
        this.buffered = buffered;
        return this;
    }

    public final LogInfo build()
    {
        LogInfo logInfo = new LogInfo();
        logInfo.tag = tag;
        logInfo.buffered = buffered;
        logInfo.limit = limit;
        logInfo.level = level;
        // Each build creates a new levels list sized by bufferSize, which is 500 unless set before
        // this call.
        logInfo.levels = new BoundedLinkedList<>(bufferSize);
        logInfo.classPrefix = classPrefix;
        logInfo.ignoredClasses = ignoredClasses;
        return logInfo;
    }

    public final LogConfig setLevel(int level)
    {
        this.level = level;
        return this;
    }

    public final LogConfig setBufferSize(int size)
    {
        this.bufferSize = size;
        return this;
    }
}

/*
 * Holds the logging state that Logger writes through. record() keeps entries at or above the
 * minimum level in the levels list and, when buffered, also queues them in pending; flush() hands
 * pending off in batches to a DebugLogWriter through IOTaskQueue. formatWithCaller() prefixes a
 * message with the thread and the calling frame. readCount and writeCount keep an integer in
 * count.txt under fileLock, which a static accessor exposes along with pendingLock.
 */
package com.callenor.sos.log;

import com.callenor.sos.manager.IOTaskQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import unnamed.DebugLogWriter;

public final class LogInfo
{
    boolean buffered;
    int limit;
    List<LogLevel> levels;
    // Minimum level kept in the log list
    int level;

    private List<LogLevel> pending = new ArrayList<>();

    // Filter out these classes
    Set<String> ignoredClasses;

    // Only callers whose class starts with this prefix are reported, e.g. "com.xxx.yyy."
    String classPrefix;

    LogTag tag;

    public static int readCount(LogInfo logInfo, File folder) {
        return logInfo.readCount(folder);
    }

    public static int writeCount(LogInfo logInfo, File folder, int i) {
        return logInfo.writeCount(folder, i);
    }

    /**
     * A missing file, a read error or text that does not parse as an integer yields 0.
     */
    private int readCount(File folder) {
        synchronized (fileLock) {
            File file = new File(folder, "count.txt");
            int i = 0;
            if (file.exists()) {
                InputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    i = Integer.parseInt(IOUtils.toString(fileInputStream));
                } catch (Exception unused) {
                    // missing or malformed count is treated as 0
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return i;
        }
    }

    /**
     * Returns i whether or not the write succeeded.
     */
    private int writeCount(File folder, int i) {
        synchronized (fileLock) {
            OutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(new File(folder, "count.txt"));
                IOUtils.write("" + i, fileOutputStream);
            } catch (Exception unused) {
                // write failures are ignored
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return i;
        }
    }

    public static Object getFileLock(LogInfo logInfo) {
        return logInfo.fileLock;
    }

    public static Object getPendingLock(LogInfo logInfo) {
        return logInfo.pendingLock;
    }

    private Object fileLock = new Object();

    private Object pendingLock = new Object();

    public final String formatWithCaller(String message) {
        StackTraceElement caller = null;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String thisCls = LogInfo.class.getCanonicalName();
        String threadName = Thread.currentThread().getName();
        // Frames of ignored classes and of LogInfo or its nested classes are skipped. The first
        // other frame whose class starts with classPrefix, or any frame when classPrefix is null,
        // is the caller. Logger's own frames are passed over only through ignoredClasses or
        // classPrefix.
        for (StackTraceElement elem : elements) {
            String cls = elem.getClassName();
            if (ignoredClasses.contains(cls) || cls.startsWith(thisCls)) {
                continue;
            }
            if (classPrefix == null || cls.startsWith(classPrefix)) {
                caller = elem;
                break;
            }
        }
        String caller1 = caller != null
                ? String.format("{%s}-[%s.%s():%d]",
                threadName, caller.getClassName(), caller.getMethodName(), caller.getLineNumber())
                : null;
        return String.format("%s %s", caller1, message);
    }


    public final List<LogLevel> getLevels() {
        return levels;
    }

    public final void record(int level, String message) {
        LogLevel entry = null;
        // With level 4, an entry of level 3 is dropped and one of level 6 is kept; in buffered
        // mode DEV entries (0) are kept as well.
        if (level >= this.level || (buffered && level == 0)) {
            entry = new LogLevel(System.currentTimeMillis(), level, message);
            levels.add(entry);
        }

        // Buffered mode sends every entry to pending, whether or not levels kept it, and both
        // lists share one LogLevel object.
        if (buffered) {
            if (entry == null) {
                entry = new LogLevel(System.currentTimeMillis(), level, message);
            }
            synchronized (pending) {
                pending.add(entry);
            }
            flush(false);
        }
    }

    public final boolean flush(boolean force) {
        List<LogLevel> copy = null;
        synchronized (pending) {
            if (pending.size() == 0) {
                return false;
            }
            // An unforced flush cuts a batch only when more than 500 entries are waiting, so the
            // 501st record triggers it.
            if (force || pending.size() > 500) {
                copy = new ArrayList<>(pending);
                pending.clear();
            }
        }

        // pending is copied and cleared under its lock and the writer is queued outside it; true
        // means a batch was handed off.
        if (copy != null) {
            IOTaskQueue.getInstance();
            IOTaskQueue.executeIoTask(
                    new DebugLogWriter(this, copy));
            return true;
        }

        return false;
    }

    public final LogTag getTag() {
        return tag;
    }
}

/*
 * Static front end for logging: the logging methods all reduce to write(), sometimes after
 * String.format. write() filters by level, optionally prepends the caller through
 * LogInfo.formatWithCaller, stores the message with LogInfo.record, reports error-level messages
 * to LogHudManager and prints the message to android.util.Log in chunks. The shared LogInfo comes
 * from Config.createLogInfo when the class is initialized, and overloads without a LogTag use its
 * tag. isLoggable admits only level 6 (ERROR) and up, so verbose, debug, info, warn and dev calls
 * return 0 and store nothing.
 */
package com.callenor.sos.log;

import android.util.Log;

import com.callenor.sos.constant.Config;
import com.callenor.sos.manager.LogHudManager;

import java.util.List;

/**
 * Log utility on top of {@link android.util.Log}.
 * Only ERROR level and above is emitted; level 0 is the DEV level.
 */

public class Logger {
    /**
     * Shared by every call; its minimum level and buffering decide what is kept beyond logcat.
     */
    private static LogInfo info;

    static {
        info = Config.createLogInfo();
    }

    /**
     * Returns the sum of the byte counts android.util.Log reports for each chunk, or 0 when the
     * level is filtered out or the message is null.
     */
    private static int write(LogTag tag, int level, boolean withCaller, String message) {
        int ret = 0;
        if (isLoggable(level)) {
            if (withCaller) {
                message = info.formatWithCaller(message);
            }
            // formatWithCaller never returns null, so this check only catches a null message
            // passed without caller formatting.
            if (message == null) {
                return ret;
            }

            info.record(level, message);
            // Only ERROR and ASSERT exceed WARN; at most 600 characters of the message follow
            // "Error!! " in the HUD text.
            if (level > Log.WARN) {
                int size = message.length() - 1;
                LogHudManager.getInstance().logWarning("Error!! " + message.substring(0, size > 600 ? 600 : size));
            }
            String tagStr = tag.toString();
            int part = 0, remain = 0, length = message.length();
            // Once part is at least 1, which holds after the first pass, the index advances by the
            // chunk length. A 4500-character message prints as chunks of 2000, 2000 and 500, and
            // an empty message prints nothing although it was recorded.
            for (int i = 0; i < length; i += part == 0 ? 0 : remain) {
                remain = length - i;
                if (remain > 2000) remain = 2000; // split into chunks of at most 2000 characters
                String partialMessage = message.substring(i, i + remain);
                String prefix = "";
                // part is incremented before the test, so every chunk, the first included, gets a
                // prefix such as "Cont(1) ".
                if (++part > 0) {
                    prefix = String.format("Cont(%d) ", part);
                }
                if (partialMessage.length() > 2000) {
                    partialMessage = partialMessage.substring(0, 2000);
                }
                // DEV (0) prints through Log.d. ASSERT (7) has no case, so such a message is
                // recorded but nothing reaches logcat and nothing is added to ret.
                switch (level) {
                    case 0:
                        ret += Log.d(tagStr, prefix + partialMessage);
                        break;
                    case Log.VERBOSE:
                        ret += Log.v(tagStr, prefix + partialMessage);
                        break;
                    case Log.DEBUG:
                        ret += Log.d(tagStr, prefix + partialMessage);
                        break;
                    case Log.INFO:
                        ret += Log.i(tagStr, prefix + partialMessage);
                        break;
                    case Log.WARN:
                        ret += Log.w(tagStr, prefix + partialMessage);
                        break;
                    case Log.ERROR:
                        ret += Log.e(tagStr, prefix + partialMessage);
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * The threshold is 6, android.util.Log.ERROR: levels 6 and 7 pass, 0 through 5 fail.
     */
    static boolean isLoggable(int level) {
        return level >= Log.ERROR;
    }

    public static int d(LogTag tag, String msg) {
        return write(tag, Log.DEBUG, true, msg);
    }

    /**
     * Formats only when args are given, so a message containing a percent sign is passed unchanged
     * when no arguments follow it.
     */
    private static int logDebug(LogTag tag, boolean withCaller, String msg, Object... args) {
        int ret = 0;
        if (isLoggable(Log.DEBUG)) {
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            ret = write(tag, Log.DEBUG, withCaller, msg);
        }
        return ret;
    }

    public static int d(LogTag tag, String msg, Throwable e) {
        // Joins the message and the throwable's stack trace on a newline.
        return logDebug(tag, true, "%s\n%s", msg, Log.getStackTraceString(e));
    }

    public static int d(LogTag tag, String msg, Object... args) {
        return logDebug(tag, true, msg, args);
    }

    public static int d(LogTag tag, boolean withCaller, String msg) {
        return write(tag, Log.DEBUG, withCaller, msg);
    }

    public static int d(String msg) {
        return write(info.getTag(), Log.DEBUG, true, msg);
    }

    public static int d(String msg, Throwable e) {
        return d(info.getTag(), msg, e);
    }

    /**
     * Unlike d(String), this overload does not prepend the caller.
     */
    public static int d(String msg, Object... args) {
        return logDebug(info.getTag(), false, msg, args);
    }

    public static int d(Throwable e) {
        return d(info.getTag(), Log.getStackTraceString(e));
    }

    public static int dev(LogTag tag, String msg) {
        return write(tag, 0, true, msg);
    }

    /**
     * DEV is level 0, below the ERROR threshold, so this returns 0 without formatting.
     */
    public static int dev(LogTag tag, String msg, Object... args) {
        int ret = 0;
        if (isLoggable(0)) {
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            ret = write(tag, 0, true, msg);
        }
        return ret;
    }

    public static int dev(String msg) {
        return write(info.getTag(), 0, true, msg);
    }

    public static int dev(String msg, Object... args) {
        return dev(info.getTag(), msg, args);
    }

    /**
     * Debug logs with the caller class and method.
     */
    public static int dt(String msg, Object... args) {
        return logDebug(info.getTag(), true, msg, args);
    }

    public static int e(LogTag tag, String msg) {
        return logError(tag, msg);
    }

    private static int logError(LogTag tag, String msg) {
        return write(tag, Log.ERROR, true, msg);
    }

    public static int e(LogTag tag, String msg, Throwable e) {
        // Resolves to the varargs e, which formats the message and the stack trace into one
        // string.
        return e(tag, "%s\n%s", msg, Log.getStackTraceString(e));
    }

    public static int e(LogTag tag, String msg, Object... args) {
        int ret = 0;
        if (isLoggable(Log.ERROR)) {
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            ret = write(tag, Log.ERROR, true, msg);
        }
        return ret;
    }

    public static int e(LogTag tag, Throwable e) {
        return logError(tag, Log.getStackTraceString(e));
    }

    public static int e(String msg) {
        return logError(info.getTag(), msg);
    }

    public static int e(String msg, Object... args) {
        return e(info.getTag(), msg, args);
    }

    public static int e(Throwable e) {
        return e(info.getTag(), e);
    }

    /**
     * Because isLoggable(Log.DEBUG) is false, this returns "unknown caller" without inspecting the
     * stack.
     */
    public static String getCaller(Class cls) {
        if (isLoggable(Log.DEBUG)) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String threadName = Thread.currentThread().getName();
            String lookingClass = cls.getName();
            boolean found = false;
            StackTraceElement caller = null;
            // The first frame only sets found. The walk then stops at the next frame whose class
            // name does not start with the name of cls, and if none does, the last frame is used.
            for (StackTraceElement elem : elements) {
                caller = elem;
                String cls1 = elem.getClassName();
                if (!cls1.startsWith(lookingClass) && found) {
                    break;
                }
                found = true;
            }
            String caller1 = null;
            if (caller != null) {
                caller1 = String.format("{%s}-[%s.%s():%d]",
                        threadName, caller.getClassName(), caller.getMethodName(), caller.getLineNumber());
            }
            return caller1;
        }
        return "unknown caller";
    }

    public static String getCaller(Object obj) {
        return getCaller(obj.getClass());
    }

    /**
     * Returns the LogInfo's own levels list, not a copy, so later records show up in it.
     */
    public static List<LogLevel> getLogList() {
        return info.getLevels();
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static int i(LogTag tag, String msg) {
        return write(tag, Log.INFO, true, msg);
    }

    public static int i(LogTag tag, String msg, Object... args) {
        return logInfo(tag, true, msg, args);
    }

    public static int i(String msg) {
        return write(info.getTag(), Log.INFO, true, msg);
    }

    /**
     * Drops the caller prefix; it() keeps it.
     */
    public static int i(String msg, Object... args) {
        return logInfo(info.getTag(), false, msg, args);
    }

    private static int logInfo(LogTag tag, boolean withCaller, String msg, Object... args) {
        int ret = 0;
        if (isLoggable(Log.INFO)) {
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            ret = write(tag, Log.INFO, withCaller, msg);
        }
        return ret;
    }

    /**
     * Always false with the ERROR threshold.
     */
    public static boolean isLogDebugLevel() {
        return isLoggable(Log.DEBUG);
    }

    /**
     * Info logs with the caller class and method.
     */
    public static int it(String msg, Object... args) {
        return logInfo(info.getTag(), true, msg, args);
    }

    /**
     * Flushes the buffered log entries.
     */
    public static void logFunc1() {
        // force makes flush hand off any pending entries whatever their count; nothing is queued
        // when pending is empty, as it stays when buffering is off.
        info.flush(true);
    }

    public static int v(LogTag tag, String msg) {
        return write(tag, Log.VERBOSE, true, msg);
    }

    public static int v(LogTag tag, String msg, Object... args) {
        int ret = 0;
        if (isLoggable(Log.VERBOSE)) {
            if (args != null && args.length > 0) {
                msg = String.format(msg, args);
            }
            ret = write(tag, Log.VERBOSE, true, msg);
        }
        return ret;
    }

    public static int v(String msg, Object... args) {
        return v(info.getTag(), msg, args);
    }

    private static int logWarn(LogTag tag, boolean withCaller, String msg, Object... args) {
        int ret = 0;
        if (isLoggable(Log.WARN)) {
            // Unlike the other helpers, this formats even when the args array is empty.
            msg = String.format(msg, args);
            ret = write(tag, Log.WARN, withCaller, msg);
        }
        return ret;
    }

    public static int w(LogTag tag, String msg) {
        return write(tag, Log.WARN, true, msg);
    }

    public static int w(LogTag tag, String msg, Throwable e) {
        return logWarn(tag, true, "%s\n%s", msg, Log.getStackTraceString(e));
    }

    public static int w(LogTag tag, String msg, Object... args) {
        return logWarn(tag, true, msg, args);
    }

    public static int w(LogTag tag, Throwable e) {
        return w(tag, Log.getStackTraceString(e));
    }

    public static int w(String msg) {
        return write(info.getTag(), Log.WARN, true, msg);
    }

    public static int w(String msg, Throwable e) {
        return w(info.getTag(), msg, e);
    }

    public static int w(String msg, Object... args) {
        return logWarn(info.getTag(), false, msg, args);
    }

    public static int w(Throwable e) {
        return w(info.getTag(), e);
    }

    public static int wi(String msg, Throwable e) {
        return w(info.getTag(), msg, e);
    }

    public static int wt(LogTag tag, String msg) {
        return write(tag, Log.WARN, true, msg);
    }

    /**
     * Unlike w(String, Object...), this keeps the caller prefix.
     */
    public static int wt(String msg, Object... args) {
        return logWarn(info.getTag(), true, msg, args);
    }
}

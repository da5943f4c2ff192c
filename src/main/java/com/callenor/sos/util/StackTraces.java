/*
 * Builds debug text from stack frames. format renders any frame array, and formatStackTrace
 * captures the current thread's stack, cuts off everything up to and including this class's own
 * frames, and keeps at most maxDepth callers.
 */
package com.callenor.sos.util;

/**
 * Formats stack traces for debug logs.
 */
public final class StackTraces {
    private StackTraces() {
    }

    /** One frame a line, e.g. "\tat com.x.Foo.bar(Foo.java:42)". */
    public static String format(StackTraceElement[] elements) {
        final StringBuilder sb = new StringBuilder();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        return sb.toString();
    }

    /** The calling thread's stack, at most maxDepth frames, without the frames of this class. */
    public static String formatStackTrace(int maxDepth) {
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int start = 0;
        // The first loop skips frames such as getStackTrace's own until this class appears; the
        // second skips this class's frames, so the slice starts at the caller.
        while (start < elements.length && !StackTraces.class.getName().equals(elements[start].getClassName())) {
            start++;
        }
        while (start < elements.length && StackTraces.class.getName().equals(elements[start].getClassName())) {
            start++;
        }
        // Example: 20 frames, start 3 and maxDepth 5 give frames 3 to 7. A negative maxDepth gives
        // an empty string.
        final int end = Math.min(elements.length, start + Math.max(0, maxDepth));
        final StackTraceElement[] frames = new StackTraceElement[Math.max(0, end - start)];
        System.arraycopy(elements, start, frames, 0, frames.length);
        return format(frames);
    }
}

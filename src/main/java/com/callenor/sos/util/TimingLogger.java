/*
 * Keeps named debug timers in a static map and turns a finished timer into a one-line report.
 * startTimer creates or reuses a span and stamps its start tick. stopTimer stamps the end tick of
 * an existing span. formatElapsed pads the first two info strings, appends the elapsed ticks with
 * an "ms" suffix and then discards the timer. Every call does nothing, or returns null, unless
 * Config.isDebuggable is set.
 */
package com.callenor.sos.util;

import com.callenor.sos.constant.Config;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import unnamed.TimeSpan;

public final class TimingLogger
{
    private static Map<String, TimeSpan> timers = new TreeMap<String, TimeSpan>();

    public static String formatElapsed(String timerName, String... infos)
    {
        String message = null;

        if (timerName != null)
        {
            TimeSpan span;
            // Returns null for an unknown name, so asking twice for the same timer yields null the
            // second time because of the remove below.
            if (Config.isDebuggable && (span = timers.get(timerName)) != null)
            {
                // infos needs at least two elements; padding to 12 and 4 characters lines up
                // report columns.
                infos[0] = StringUtils.rightPad(infos[0], 12);
                infos[1] = StringUtils.rightPad(infos[1], 4);

                // -1 marks an unstarted or unstopped span; start 1000 and end 1250 give 250.
                long elapsed = (span.start != 0 && span.end != 0) ? (span.end - span.start) : -1;

                message = String.format("%s %sms", StringUtils.join(infos), elapsed);

                timers.remove(timerName);
            }
        }

        return message;
    }

    public static void startTimer(String timerName)
    {
        if (timerName != null && Config.isDebuggable)
        {
            TimeSpan span = timers.get(timerName);
            if (span == null)
            {
                span = new TimeSpan((byte) 0);
                timers.put(timerName, span);
            }

            // Restarting an existing timer resets only the start; an earlier end stays until
            // stopTimer runs again.
            span.start = SignatureUtils.getTickCount();
        }
    }

    public static void stopTimer(String timerName)
    {
        if (timerName != null && Config.isDebuggable)
        {
            TimeSpan span = timers.get(timerName);
            if (span != null)
            {
                span.end = SignatureUtils.getTickCount();
            }
        }
    }
}

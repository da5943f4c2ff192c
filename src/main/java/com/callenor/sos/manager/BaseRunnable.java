/*
 * Base for runnables that, in debuggable builds, capture the creating thread's formatted stack
 * trace at construction so getStack can report where the task came from; otherwise the stack is
 * empty.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.StackTraces;

public abstract class BaseRunnable implements Runnable {
    private long delay = 100L;
    private final String stack;

    public final String getStack() {
        return stack;
    }

    public BaseRunnable() {
        // Records where the runnable was created, in debug builds only
        String trace = "";
        try {
            if (Config.isDebuggable) {
                trace = StackTraces.format(Thread.currentThread().getStackTrace());
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        this.stack = trace;
    }
}

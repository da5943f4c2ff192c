/*
 * Holds one lazily built singleton for Managers: the first getOrCreate call invokes the stored
 * no-argument constructor under a lock on the class object and caches the result in a volatile
 * field, and every later call returns that cached object.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import java.lang.reflect.Constructor;

public final class LazyInstance {
    public final String toString() {
        return String.format("constructor:%s, instance:%s", new Object[]{constructor, instance.getClass().getName()});
    }

    private MyDisposable getOrCreate() {
        // Double-checked locking: the unlocked read skips the lock once the object exists, and the
        // second read inside the lock stops two racing threads from both constructing. If the
        // constructor throws, the exception is dropped and null is returned.
        if (instance == null)
            synchronized (type) {
                if (instance == null)
                    try {
                        long start = System.currentTimeMillis();
                        instance = (MyDisposable) constructor.newInstance(null);
                        if (Config.isDebuggable) {
                            long duration = System.currentTimeMillis() - start;
                            if (duration <= 50L)
                                Logger.v("Create singleton instance. %s %dms", this, Long.valueOf(duration));
                            else
                                Logger.wt("Create singleton instance. %s %dms", this, Long.valueOf(duration));
                        }
                    } catch (Exception ignore) {
                    }
            }
        return instance;
    }

    static MyDisposable resolve(LazyInstance lazy) {
        return lazy.getOrCreate();
    }

    LazyInstance(final Class type, final Constructor constructor) {
        this.type = type;
        this.constructor = constructor;
    }

    private final Class type;
    private final Constructor constructor;
    private volatile MyDisposable instance;
}

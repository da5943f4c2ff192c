/*
 * Looks up the SystemProperties.get(String) method once, in the singleton's constructor, and
 * reuses it for every read.
 */
package com.callenor.sos.util;

import com.callenor.sos.log.Logger;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, reached by reflection).
 */
public final class SystemPropertyReader {
    private static final SystemPropertyReader instance = new SystemPropertyReader();

    private Method getter;

    private SystemPropertyReader() {
        try {
            // Reflection is used because the class is not in the public SDK. If the lookup fails,
            // the failure is logged and getter stays null for the life of the process.
            getter = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (Exception e) {
            Logger.w(e);
            getter = null;
        }
    }

    public static SystemPropertyReader getInstance() {
        return instance;
    }

    /** The property's value, "" when it is not set, or null when properties cannot be read. */
    public String getProperty(String name) {
        if (getter == null) {
            return null;
        }
        try {
            // get is static, so invoke takes null as its target.
            return (String) getter.invoke(null, name);
        } catch (Exception e) {
            Logger.w(e);
            return null;
        }
    }
}

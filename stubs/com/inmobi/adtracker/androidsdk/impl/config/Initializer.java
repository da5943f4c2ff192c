/*
 * Plain stand-in for Initializer of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its callers (unnamed/GoalProcessor, unnamed/InitializerValidator): the tracker's
 * configuration, here its defaults, and the check of a downloaded configuration.
 */
package com.inmobi.adtracker.androidsdk.impl.config;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

public final class Initializer {
    public static final class RetryParams {
        /** Longest wait before a goal is sent again, in milliseconds. */
        public int b() {
            return 60000;
        }
    }

    public static final class ConfigParams {
        private final RetryParams retryParams = new RetryParams();

        public RetryParams g() {
            return retryParams;
        }
    }

    private static final ConfigParams PARAMS = new ConfigParams();

    private Initializer() {
    }

    public static ConfigParams getConfigParams(Context context) {
        return PARAMS;
    }

    /** The configuration when it is a JSON object, else null. */
    public static String a(String config) {
        try {
            new JSONObject(config);
            return config;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}

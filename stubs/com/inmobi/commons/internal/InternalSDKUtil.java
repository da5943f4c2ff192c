/*
 * Plain stand-in for InternalSDKUtil of the InMobi commons SDK (an ad service's library, not
 * served), written from its callers (unnamed/GoalProcessor, JsonCacheValidator).
 */
package com.inmobi.commons.internal;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class InternalSDKUtil {
    private InternalSDKUtil() {
    }

    public static boolean checkNetworkAvailibility(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A new object with base's values and then source's, which replace base's when overwrite is set. */
    public static JSONObject populateToNewJSON(JSONObject source, JSONObject base, boolean overwrite) throws JSONException {
        JSONObject result = new JSONObject(base.toString());
        for (Iterator<String> keys = source.keys(); keys.hasNext();) {
            String key = keys.next();
            if (overwrite || !result.has(key)) {
                result.put(key, source.get(key));
            }
        }
        return result;
    }
}

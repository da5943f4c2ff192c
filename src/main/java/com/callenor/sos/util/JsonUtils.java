/*
 * Reads typed values from org.json objects and arrays without throwing JSONException. A fallback
 * is returned when a key is missing, an index is out of range or the value cannot be converted. It
 * also builds a JSON array from IDs.
 */
package com.callenor.sos.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON から値を取り出すメソッド群です
 */
public final class JsonUtils {

    public static JSONArray getJsonArray(final JSONObject json, final String name) {
        JSONArray ret = null;
        try {
            // A missing key or a non-array value gives null.
            ret = json.getJSONArray(name);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return ret;
    }

    public static String getString(final JSONObject json, final String name, final String defaultValue) {
        String result = defaultValue;
        try {
            // Only a thrown JSONException yields defaultValue; org.json converts non-string values
            // such as 5 to "5" instead.
            result = json.getString(name);
        } catch (JSONException jse) {
            // Do nothing
        }
        return result;
    }

    public static JSONObject getJsonObjectAt(final JSONArray json, final int index) {
        JSONObject ret = null;
        try {
            // An index outside the array or a non-object element gives null; a null array throws
            // NullPointerException.
            ret = json.getJSONObject(index);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return ret;
    }

    public static JSONObject getJsonObject(final JSONObject json, final String name) {
        JSONObject ret = null;
        try {
            ret = json.getJSONObject(name);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return ret;
    }

    public static long getLong(final JSONObject json, final String name) {
        long r = 0L;
        try {
            // Missing or non-numeric values give 0; numeric strings such as "12" are converted by
            // org.json.
            r = json.getLong(name);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return r;
    }

    public static Boolean getBoolean(final JSONObject json, final String name) {
        boolean r = false;
        try {
            // Returns a boxed Boolean that is never null; missing or unconvertible values give
            // false.
            r = json.getBoolean(name);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return r;
    }

    public static String getStringAt(final JSONArray json, final int index) {
        String ret = null;
        try {
            ret = json.getString(index);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return ret;
    }

    public static int getInt(final JSONObject json, final String name) {
        int r = 0;
        try {
            // Same fallback as getLong: 0 when the key is missing or the value cannot be
            // converted.
            r = json.getInt(name);
        } catch (JSONException jsexception) {
            // Do nothing here
        }

        return r;
    }

    /** The ids as a JSON array of numbers, in iteration order. */
    public static JSONArray toJsonArray(final java.util.Collection<Long> ids) {
        final JSONArray array = new JSONArray();
        for (Long id : ids) {
            array.put(id);
        }
        return array;
    }
}

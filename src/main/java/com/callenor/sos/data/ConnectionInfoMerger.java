/*
 * Flattens each page's JSON into plain Java lists, maps and scalars, then folds the pages in order
 * into one map wrapped as a MapConnectionInfo. A list meeting a list under the same key grows by
 * appending. Any other value replaces what is already there, including a list meeting a non-list.
 */
package com.callenor.sos.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MapConnectionInfo;

/**
 * Joins the pages of a paged response into one: list values are concatenated in page order,
 * other values are taken from the last page that has them.
 */
public final class ConnectionInfoMerger {

    /**
     * An empty list of pages gives an empty result.
     */
    public static ConnectionInfo mergeResults(List<ConnectionInfo> pages) {
        Map<String, Object> merged = new HashMap<String, Object>();
        for (ConnectionInfo page : pages) {
            JSONObject json = page.getJson();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                // Converting first turns JSONArray into ArrayList, so the instanceof List check
                // below can see it.
                Object value = toPlain(json.opt(key));
                Object current = merged.get(key);
                // Example: page one {items:[a,b], next:1} and page two {items:[c], next:0} merge
                // to {items:[a,b,c], next:0}. The earlier list is extended in place, but it is a
                // fresh copy made by toPlain, so no page's JSON changes.
                if (value instanceof List && current instanceof List) {
                    ((List<Object>) current).addAll((List<Object>) value);
                } else {
                    merged.put(key, value);
                }
            }
        }
        return new MapConnectionInfo(merged);
    }

    private static Object toPlain(Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.opt(i)));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<String, Object>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, toPlain(object.opt(key)));
            }
            return map;
        }
        // JSONObject.NULL becomes a Java null, so a later page that sets a key to null stores null
        // under that key.
        return value == JSONObject.NULL ? null : value;
    }
}

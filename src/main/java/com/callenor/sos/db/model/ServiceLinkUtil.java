/*
 * Stateless helper that rebuilds the linked-services JSON from a new list and carries the expiry
 * over from the stored JSON.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The services a user has linked, kept as JSON {linkedServices: "a,b", expiredAt: seconds}.
 */
public final class ServiceLinkUtil {

    /**
     * Takes a new comma-separated service list into the stored JSON (null or unreadable JSON
     * counts as none), keeping its expiry. Returns null when there is no new list, which leaves
     * the stored value as it is.
     */
    public static JSONObject updateLinkedServices(String newLinkedServices, String currentJson) throws JSONException {
        if (newLinkedServices == null) {
            return null;
        }
        JSONObject current;
        try {
            // Blank input skips parsing, and the catch turns malformed JSON into an empty object,
            // whose expiry then falls back to 0.
            current = StringUtils.isBlank(currentJson) ? new JSONObject() : new JSONObject(currentJson);
        } catch (JSONException e) {
            current = new JSONObject();
        }
        JSONObject result = new JSONObject();
        // split treats ", " as a set of separator characters and drops empty tokens, so " a, b ,c"
        // becomes [a, b, c] and is joined as "a,b,c".
        result.put(Actions.linkedServices, StringUtils.join(StringUtils.split(newLinkedServices, ", "), ","));
        // Only expiredAt is carried over; any other keys in the stored JSON are left out of the
        // result.
        result.put(Actions.expiredAt, current.optLong(Actions.expiredAt, 0L));
        return result;
    }
}

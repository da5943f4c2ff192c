/*
 * Turns a response body into the profile JSON to store, or null when nothing needs storing. Text
 * that starts like JSON is parsed and returned as is. Any other body only decides whether the
 * story key is linked, and that flag is applied to the current profile.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.ByteDumper;

import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileJsonParser {

    public static JSONObject updateLinkedServices(String body, String current) throws JSONException {
        if (body != null
                && (body.trim().startsWith("{") || body.trim().startsWith("["))) {
            return new JSONObject(body);
        }

        // 現在の状態を元にstoryの状態を更新して返す
        boolean isStory = false;
        try {
            if (body != null) {
                // isStory is true when the raw text contains the story key anywhere as a
                // substring.
                isStory = body.contains(Actions.story);
            }
        } catch (Exception ignore) {
        }

        JSONObject newProfile = parseJsonObject(current);

        boolean modified = false;
        // With no usable current profile a new one is always returned, with expiredAt 0 and
        // linkedServices set to either the story key alone or empty.
        if (newProfile == null) { // 無ければ新規に作る
            modified = true;
            newProfile = new JSONObject();
            newProfile.put(Actions.expiredAt, 0);
            if (isStory) {
                newProfile.put(Actions.linkedServices, Actions.story);
            } else {
                newProfile.put(Actions.linkedServices, "");
            }
        } else {
            // linkedServices must exist here, or getString throws JSONException to the caller. If
            // the set already holds story and isStory is true, add reports no change and null is
            // returned.
            Set<String> svcSet = ByteDumper.splitToSet(newProfile.getString(Actions.linkedServices));
            if (isStory) {
                modified = svcSet.add(Actions.story);
            } else {
                modified = svcSet.remove(Actions.story);
            }
            if (modified) {
                newProfile.put(Actions.linkedServices, StringUtils.join(svcSet.iterator(), ","));
            }
        }

        return modified ? newProfile : null;
    }

    private static JSONObject parseJsonObject(String body) {
        JSONObject profile = null;
        // Null, blank or unparseable text all give null.
        if (!StringUtils.isWhitespace(body)) {
            try {
                profile = new JSONObject(body);
            } catch (Exception ignore) {
            }
        }
        return profile;
    }
}

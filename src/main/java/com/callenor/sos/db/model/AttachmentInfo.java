/*
 * Immutable attachment description read from a JSON object. The private constructor uses getString
 * and getLong, so a missing or mistyped name, url, size or expire key throws JSONException instead
 * of taking a default.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttachmentInfo {

    public final String name;
    public final String url;
    public final long size;
    public final long expire;

    private AttachmentInfo(final JSONObject jsonObj) throws JSONException {
        this.name = jsonObj.getString(Actions.name);
        this.url = jsonObj.getString(Actions.url);
        this.size = jsonObj.getLong(Actions.size);
        this.expire = jsonObj.getLong(Actions.expire);
    }
}

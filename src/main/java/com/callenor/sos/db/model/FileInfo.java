/*
 * Immutable holder that parses a file attachment's JSON into name, size and location, failing at
 * construction when the name is missing.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name, size and location of a file sent in a chat, read from the log's attachment JSON.
 */
public final class FileInfo {
    private final String name;
    private final long size;
    private final String url;

    /**
     * A null attachment throws JSONException, as does one without a name.
     */
    FileInfo(JSONObject attachment, byte unused) throws JSONException {
        if (attachment == null) {
            throw new JSONException("no file attachment");
        }
        this.name = attachment.getString(Actions.name);
        // A missing or non-numeric size becomes -1, which keeps an unknown size apart from a real
        // size of 0.
        this.size = attachment.optLong(Actions.size, -1L);
        // The url key wins whenever it is present; path is read only when url is absent, and with
        // neither key the field is null.
        this.url = attachment.has(Actions.url) ? attachment.optString(Actions.url) : attachment.optString(Actions.path, null);
    }

    @Override
    public final String toString() {
        return String.format("FileInfo[name:%s, size:%s, url:%s]", name, size, url);
    }
}

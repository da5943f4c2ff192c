/*
 * Reads a progress message from a JSON string into an id and a long progress value, which stay -1
 * and 0 until parseJson assigns them.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferProgressMsg {
    private int id = -1;
    private long progress = 0;

    public long getProgress() {
        return progress;
    }

    public void parseJson(Object data) throws JSONException {
        // data must be a String holding a JSON object; a missing id or progress key throws
        // JSONException.
        JSONObject jsonObject = new JSONObject((String)data);
        this.id = jsonObject.getInt("id");
        this.progress = jsonObject.getLong("progress");
    }

    public int getId() {
        return id;
    }
}

/*
 * Holds the reply to an incoming file (its id, a path and whether it is accepted) and renders it
 * as JSON keyed id, path and accepted; SAFTAdapter wraps this object in an FTJson confirm message.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFileJson {
    private int id;
    private String path;
    private boolean accepted;

    public ReceiveFileJson() {

    }

    public ReceiveFileJson(int id, String path, boolean accepted) {
        this.id = id;
        this.path = path;
        this.accepted = accepted;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // A null path leaves the path key out, since JSONObject.put removes keys for null values.
        jsonObject.put("path", path);
        jsonObject.put("accepted", accepted);
        return jsonObject;
    }
}

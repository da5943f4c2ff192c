/*
 * Reads a transfer-completed message from a JSON string into an id, a source path and a
 * destination path; the defaults 0, "" and "" remain until parseJson assigns them.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferCompleteMsg {
    private int id = 0;
    private String sourcePath = "";
    private String destPath = "";

    public String getDestPath() {
        return destPath;
    }

    public void parseJson(Object data) throws JSONException {
        // data must be a String holding a JSON object; a missing key throws JSONException after
        // earlier fields are already assigned.
        JSONObject jsonObject = new JSONObject((String) data);
        this.id = jsonObject.getInt("id");
        this.sourcePath = jsonObject.getString("sourcePath");
        this.destPath = jsonObject.getString("destPath");
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getId() {
        return id;
    }
}

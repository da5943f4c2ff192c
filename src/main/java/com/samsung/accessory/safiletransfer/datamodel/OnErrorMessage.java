/*
 * Reads an error message from a JSON string into an id, an error code and an error text, which
 * keep -1, -1 and "" until parsing succeeds.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnErrorMessage {
    private int id = -1;
    private int errorCode = -1;
    private String errorMsg = "";

    public int getErrorCode() {
        return errorCode;
    }

    public void parseJson(Object data) throws JSONException {
        // data must be a String holding a JSON object; a missing key throws JSONException, and
        // fields already assigned keep their new values.
        JSONObject jsonObject = new JSONObject((String) data);
        this.id = jsonObject.getInt("id");
        this.errorCode = jsonObject.getInt("errorCode");
        this.errorMsg = jsonObject.getString("errorMsg");
    }

    public int getId() {
        return id;
    }
}

/*
 * Pairs an operation code with a parameters object and renders them as a JSON object keyed OpCode
 * and Parameters; the no-argument constructor leaves opCode 0 and parameters null.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class FTJson {
    private int opCode;
    private JSONObject parameters;

    public FTJson() {

    }

    public FTJson(int opCode, JSONObject parameters) {
        this.opCode = opCode;
        this.parameters = parameters;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OpCode", opCode);
        // JSONObject.put removes a key for a null value, so null parameters leave Parameters out.
        jsonObject.put("Parameters", parameters);
        return jsonObject;
    }
}

/*
 * A type and action pair read from JSON, written back by toJson and dumped by toString.
 */
package com.callenor.sos.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.JsonConvertible;
import com.callenor.sos.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShortCut implements JsonConvertible {
    private String type;
    private String action;

    {
        // The empty defaults are overwritten by the constructor, so a missing key leaves whatever
        // JsonUtils.getString returns.
        this.type = "";
        this.action = "";
    }

    public ShortCut(final JSONObject data) {
        this.type = JsonUtils.getString(data, Actions.type, null);
        this.action = JsonUtils.getString(data, Actions.action, null);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(Actions.type, this.type);
        data.put(Actions.action, this.action);
        return data;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("++ ShortCut type : " + this.type).append("\n");
        sb.append("++ ShortCut action : " + this.action).append("\n");
        return sb.toString();
    }
}

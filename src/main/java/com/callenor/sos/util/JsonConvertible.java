/*
 * A one-method contract; implementations may throw JSONException while building the object.
 */
package com.callenor.sos.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that writes itself as a JSON object.
 */
public interface JsonConvertible {
    JSONObject toJson() throws JSONException;
}

/*
 * Eager singleton holding the last nConf JSON that parsed; setConfig replaces it as a whole and
 * getPort reads it, both synchronized on the instance.
 */
package com.callenor.sos.manager;

import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network settings sent by the server ("nConf"): the port to use for plain http per network
 * operator and host, as JSON {"operator name": {"host": port}}. Hosts not listed use port 80.
 */
public final class HttpConfig {
    private static final HttpConfig instance = new HttpConfig();

    /**
     * Starts empty, so every lookup gives 80 until a valid config arrives.
     */
    private JSONObject config = new JSONObject();

    private HttpConfig() {
    }

    public static HttpConfig getInstance() {
        return instance;
    }

    /**
     * A blank or unreadable value keeps the current settings.
     */
    public final synchronized void setConfig(String nConf) {
        if (StringUtils.isBlank(nConf)) {
            return;
        }
        try {
            // The field is assigned only after parsing succeeds, so a parse failure keeps the old
            // object.
            config = new JSONObject(nConf);
        } catch (JSONException e) {
            Logger.w(e);
        }
    }

    public final synchronized int getPort(String operatorName, String host) {
        // For example, with config {"op": {"h": 8080}}, getPort("op", "h") gives 8080, while
        // getPort("op", "x") and getPort("other", "h") give 80.
        JSONObject ports = operatorName == null ? null : config.optJSONObject(operatorName);
        if (ports == null || host == null) {
            return 80;
        }
        // optInt also gives 80 when the entry cannot be read as a number.
        return ports.optInt(host, 80);
    }
}

/*
 * Lists the authentication channels; fromName matches the exact constant name and falls back to
 * sms for null or unknown names.
 */
package com.callenor.sos.manager;

public enum AUTH_METHOD {
    sms,
    voicecall,
    ivr;

    public static AUTH_METHOD fromName(String name) {
        if (name != null) {
            for (AUTH_METHOD auth : AUTH_METHOD.values()) {
                if (name.equals(auth.toString())) {
                    return auth;
                }
            }
            return sms;
        }
        return sms;
    }

    public final String asString() {
        return this.toString();
    }
}

/*
 * Holds a token string with the millisecond time it was issued, defaulting to construction time.
 * Expiry is judged against the lifetime ConnectionManager reports.
 */
package com.callenor.sos.net;

import org.apache.commons.lang.StringUtils;

public final class AuthToken {
    private String token;
    private long timestamp;

    public AuthToken(String token, long timestamp) {
        this.token = token;
        this.timestamp = timestamp;
    }

    public AuthToken(String token) {
        this(token, System.currentTimeMillis());
    }


    public final String getToken() {
        return this.token;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean isExpired() {
        boolean expired = false;
        // The lifetime is multiplied by 1000, so it is read as seconds. With 3600 the token counts
        // as expired only once the clock passes timestamp + 3,600,000 ms.
        if (System.currentTimeMillis() > this.timestamp + ConnectionManager.getTokenExpireTime() * 1000)
            expired = true;
        return expired;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        if (other != null)
            if ((other instanceof AuthToken)) {
                AuthToken otherToken = (AuthToken)other;
                // StringUtils.equals is null-safe, so two tokens with null strings and equal
                // timestamps are equal.
                if ((StringUtils.equals(otherToken.token, this.token)) && (otherToken.timestamp == this.timestamp))
                    result = true;
            }
        return result;

    }
}

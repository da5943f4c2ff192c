/*
 * Pairs an error code with an optional message for display.
 */
package com.nhn.android.maps.geocode;

public final class ErrorResult {
    public int code;
    public String message;

    public ErrorResult(int code, String message) {
        this.code = 0;
        this.message = null;
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        // Code 404 with message "Not found" gives code=404, message=Not found; a null message
        // leaves just code=404.
        sb.append("code=").append(code);
        if (message != null) {
            sb.append(", message=").append(message);
        }

        return sb.toString();
    }
}

/*
 * A response-header error carrying a caller-supplied message about a header value.
 */
package com.callenor.sos.data;

public final class InvalidHeaderValueException extends InvalidResponseHeaderException {
    public InvalidHeaderValueException(String message) {
        super(message);
    }
}

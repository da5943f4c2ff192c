/*
 * IOException subclass for failing to reach the server, so callers can catch it apart from other
 * I/O errors.
 */
package com.callenor.sos.data;

import java.io.IOException;

/**
 * Thrown when an HTTP request cannot reach the server.
 */
public final class ConnectionException extends IOException {
	/**
	 * @param message description of the failure
	 */
	public ConnectionException(final String message) {
		super(message);
	}
}

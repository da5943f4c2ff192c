/*
 * IOException for an HTTP 503 answer, kept separate from other error statuses so callers can treat
 * it apart.
 */
package com.callenor.sos.data;

import java.io.IOException;

/**
 * Thrown when the server answers that it cannot serve the request now (HTTP 503).
 */
public final class ServerUnavailableException extends IOException {
	/**
	 * @param message URL and status of the failed request
	 */
	public ServerUnavailableException(final String message) {
		super(message);
	}
}

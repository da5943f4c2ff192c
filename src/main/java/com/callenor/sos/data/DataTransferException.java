/*
 * IOException that tells a progress handler a transfer ended early; its message gives the reason.
 */
package com.callenor.sos.data;

import java.io.IOException;

/**
 * Sent to the progress handler when an upload or download stops before it is complete.
 */
public final class DataTransferException extends IOException {
	/**
	 * @param message reason the transfer stopped
	 */
	public DataTransferException(final String message) {
		super(message);
	}
}

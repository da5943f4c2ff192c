/*
 * An IOException with a fixed message, so code that catches IOException also catches a cancelled
 * download.
 */
package com.callenor.sos.data;

import java.io.IOException;

/**
 * Thrown when a download is cancelled while its body is being written.
 */
public final class CancelledException extends IOException {
	public CancelledException() {
		super("Request cancelled");
	}
}

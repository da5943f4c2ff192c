/*
 * IOException whose message states the byte limit a multipart file exceeded, for example "File
 * size exceeds the limit of 100 bytes".
 */
package com.callenor.sos.data;

import java.io.IOException;

/**
 * Thrown when a multipart file is larger than the connection accepts.
 */
public final class FileSizeLimitException extends IOException {
	/**
	 * @param maxFileSize the limit in bytes
	 */
	public FileSizeLimitException(final long maxFileSize) {
		super("File size exceeds the limit of " + maxFileSize + " bytes");
	}
}

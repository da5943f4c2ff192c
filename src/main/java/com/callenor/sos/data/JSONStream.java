/*
 * Two ways to consume an HTTP entity body: read it whole into a String, or stream it through a
 * charset reader into a temp file described by a ResFileReader.
 */
package com.callenor.sos.data;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads a response entity either whole, as a string, or streamed into a temp file.
 */
public final class JSONStream {

	/**
	 * Writes the body to a temp file and returns the reader that points at it.
	 */
	public static ResFileReader readAsReader(final HttpEntity entity, final String charset) throws IOException {
		// The content length is passed on as reported, which is negative when the entity does not
		// know its length.
		return ResponseFileWriter.writeToTempFile(new InputStreamReader(entity.getContent(), charset),
				entity.getContentLength());
	}

	public static String readAsString(final HttpEntity entity, final String charset) throws IOException {
		// EntityUtils consumes the entity, so it cannot be read again afterwards; charset is used
		// only when the entity declares none.
		return EntityUtils.toString(entity, charset);
	}
}

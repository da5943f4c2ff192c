/*
 * Exposes a byte range as an input stream, inflating it from gzip first when asked. fromGzipped
 * chooses the path: gzipped input goes through gunzip into a new array, and plain input is wrapped
 * unchanged. The public offset and length fields record the range the stream was built over.
 */
package com.nhn.android.maps.tile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipByteStream extends ByteArrayInputStream {
	public int offset;
	public int length;

	public GzipByteStream(byte[] buffer, int offset, int length) {
		super(buffer, offset, length);
		this.offset = offset;
		this.length = length;
	}

	private static byte[] gunzip(byte[] buffer, int offset, int length)
			throws IOException {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(buffer, offset,
					length);
			GZIPInputStream bis = new GZIPInputStream(in);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] tmp = new byte[1024];
			int n;
			// Reads in 1 KB chunks and stops on the first read that returns 0 or -1.
			while ((n = bis.read(tmp)) > 0)
				os.write(tmp, 0, n);
			bis.close();
			in.close();
			os.close();
			// The bytes before offset are copied over so the inflated data starts at the same
			// offset as the compressed data; e.g. offset 4 with 100 inflated bytes gives a
			// 104-byte array.
			byte[] newBuffer = new byte[offset + os.size()];
			System.arraycopy(buffer, 0, newBuffer, 0, offset);
			byte[] tmpBuffer = os.toByteArray();
			System.arraycopy(tmpBuffer, 0, newBuffer, offset, tmpBuffer.length);
			return newBuffer;
		} catch (IOException e) {
			// The error is printed and then rethrown, so callers still see the failure.
			e.printStackTrace();
			throw e;
		}
	}

	public static GzipByteStream fromGzipped(byte[] buffer, int offset,
			int length, boolean gzipped) throws IOException {
		byte[] newBuffer;
		int newLength;

		if (gzipped) {
			newBuffer = gunzip(buffer, offset, length);
			// Recovers the inflated size by subtracting the kept prefix; in the example above that
			// is 104 - 4 = 100.
			newLength = newBuffer.length - offset;
		} else {
			newBuffer = buffer;
			newLength = length;
		}

		return new GzipByteStream(newBuffer, offset, newLength);
	}

	public final byte[] getBuffer() {
		return buf;
	}
}

/*
 * Reads a stream into a byte array in 1024-byte chunks until read returns -1. An IOException ends
 * reading and returns the bytes gathered so far, and the stream is left open.
 */
package com.callenor.digititem.image.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unused")
public final class StreamUtils {
	public static byte[] readBytes(InputStream inputStream) {
		byte[] byteArray = null;
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		
		int len = 0;
		try {
			while ((len = inputStream.read(buffer)) >= 0) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
		}
		byteArray = outputStream.toByteArray();
		
		return byteArray;
	}
}

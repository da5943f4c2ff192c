/*
 * Closes a Closeable, doing nothing for null and swallowing any IOException that close throws.
 */
package com.nhn.android.maps.tile;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils
{
	public static void closeQuietly(Closeable paramCloseable)
	{
		try
		{
			if (paramCloseable != null)
				paramCloseable.close();
		} catch (IOException localIOException)
		{
		}
	}
}

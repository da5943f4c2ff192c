/*
 * Pairs a tile body's byte length with a GzipByteStream over the stored bytes.
 */
package com.nhn.android.maps.tile;

public final class TileRecord
{
	public int          bodySize;
	public GzipByteStream data;
}

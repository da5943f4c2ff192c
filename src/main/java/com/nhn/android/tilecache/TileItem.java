/*
 * Unit of work passed to TileCache's worker pool and queues, exposing key, size, dimensions,
 * timestamp and a load hook.
 */
package com.nhn.android.tilecache;

public abstract interface TileItem {
	public abstract void load(Object overlay, int mode, int flag);
	public abstract String getKey();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void setTimestamp(long value);
    public abstract int getSize();
}

/*
 * Cache entry for one map tile at a column and row: on load it hands the raw stream to a
 * TileLoadListener, it holds the decoded Bitmap, and recycleImage frees it.
 */
package com.nhn.android.maps.tile2;

import android.graphics.Bitmap;

import com.nhn.android.tilecache.TileItem;

import java.io.InputStream;

public final class TileImage implements TileItem {
    private String key;
    private int hash;
    
    private int column;
    private int row;
    private int state;
    private int size;
    private TileLoadListener listener;
    
    private Bitmap image;
    
    public TileImage(String key, int column, int row, int size, TileLoadListener listener) {
        // The hash comes from the string "column:row"; column 3, row 5 gives "3:5".hashCode() =
        // 50862.
        this.hash = computeHash(column, row);
        
        this.key = key;
        this.column = column;
        this.row = row;
        this.size = size;
        this.listener = listener;
        
        this.image = null;
        this.state = 0;
    }
    static public int computeHash(int column, int row) {
        return ((column + ":" + row).hashCode());
    }
    
    @Override
    public final int getSize() {
        return size;
    }
    
    @Override
    public final void setTimestamp(long timestamp) {
    }
    
    public final void setImage(Bitmap image) {
        this.image = image;
    }
    @Override
    public final void load(Object data, int timestamp, int size) {
        InputStream in = null;
        
        // Only an InputStream is passed on; any other data object, or null, reaches the listener
        // as a null stream.
        if (data instanceof InputStream) {
            in = (InputStream)data;
        }
        
        if (listener != null) {
            // The size forwarded is the argument given to load, not the size field.
            listener.onLoaded(in, this, size);
        }
    }
    @Override
    public final String getKey() {
        return this.key;
    }
    @Override
    public final int getWidth() {
        return this.state;
    }
    @Override
    public final int getHeight() {
        return this.hash;
    }
    
    public final int getColumn() {
        return this.column;
    }
    public final int getRow() {
        return this.row;
    }
    public final void markDone() {
        this.state = 8;
    }
    public final Bitmap getImage() {
        return this.image;
    }
    public final void recycleImage() {
        // The bitmap is recycled before the reference is dropped; clearing it makes a second call
        // a no-op and makes getImage return null.
        if (this.image != null) {
            this.image.recycle();
        }
        this.image = null;
    }
}

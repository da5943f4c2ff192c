/*
 * Keeps up to 10 bitmaps of one config for reuse. obtain returns and removes a pooled bitmap of
 * exactly the requested size, or creates a new one. release puts bitmaps back and recycles the
 * oldest when the pool is full.
 */
package com.callenor.digititem.image.lib;

import android.graphics.Bitmap;

import com.callenor.sos.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public final class BitmapPool {
	private final Bitmap.Config config;
	private final List<Bitmap> bitmaps;
	private final int maxSize = 10;

	private BitmapPool(Bitmap.Config config) {
		this.config = config;
		this.bitmaps = new ArrayList<Bitmap>(maxSize);
	}
	
	public BitmapPool(Bitmap.Config config, byte b) {
		this(config);
	}

	public final Bitmap obtain(int width, int height) {
		Bitmap bitmap;
		for (Iterator<Bitmap> iterator = this.bitmaps.iterator(); iterator.hasNext();) {
			bitmap = iterator.next();
			
			// Only an exact width and height match is reused, and that bitmap leaves the pool
			// until it is released again.
			if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
				bitmaps.remove(bitmap);
				return bitmap;
			}
		}
		
		try {
			bitmap = Bitmap.createBitmap(width, height, this.config);
		} catch (OutOfMemoryError e) {
			Logger.e(e);
			bitmap = null;
			clear();
			System.gc();
		}
		
		return bitmap;
	}
	
	public final void clear() {
		Bitmap bitmap;
		for (Iterator<Bitmap> iterator = this.bitmaps.iterator(); iterator.hasNext();) {
			bitmap = iterator.next();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		
		this.bitmaps.clear();
	}
	
	public final void release(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			// Example: with 10 pooled, the bitmap at index 0, which was added earliest, is
			// recycled and dropped before the new one is appended. Null or recycled bitmaps are
			// ignored.
			if (this.bitmaps.size() >= this.maxSize) {
				Bitmap removed = this.bitmaps.remove(0);
				if (!removed.isRecycled()) {
					removed.recycle();
				}
			}
			
			this.bitmaps.add(bitmap);
		}
	}
}

/*
 * One entry of a bitmap cache: a key, a persistence flag, and the bitmap held through a soft
 * reference so the garbage collector may reclaim it under memory pressure.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.manager.BitmapCacheManager;

import java.lang.ref.SoftReference;

final class BitmapCacheEntry {
	final BitmapCache owner;
	/**
	 * Once the referent is cleared, getBitmap returns null, so callers must check the result.
	 */
	private SoftReference<Bitmap> bitmapRef;
	private long size;
	private boolean persistent;
	private Object key;

    public BitmapCacheEntry(BitmapCache owner, Object key, Bitmap bitmap, boolean isPersistent) {
        this.owner = owner;
        this.key = key;
        this.bitmapRef = new SoftReference(bitmap);
        // Size is computed once here and keeps its value after the bitmap is reclaimed; a null
        // bitmap counts as 0 bytes.
        this.size = (bitmap == null) ? 0 : BitmapCacheManager.getByteSize(bitmap);
        this.persistent = isPersistent;
	}

	public final boolean isPersistent() {
		return this.persistent;
	}

	public final Object getKey() {
		return this.key;
	}

	public final Bitmap getBitmap() {
		return this.bitmapRef.get();
	}

	public final long getSize() {
		return this.size;
	}
}

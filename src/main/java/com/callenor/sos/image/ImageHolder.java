/*
 * Reference-counted wrapper around one decoded bitmap, keyed by its path. create returns a holder
 * with count one. retain and release raise and lower the count, and isUnused reports when it is
 * zero. The recyclable flag is fixed at construction: it is true only for a mutable bitmap whose
 * decode options report a mime type containing the png or jpeg Actions constant.
 */
package com.callenor.sos.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callenor.sos.constant.Actions;

import org.apache.commons.lang.StringUtils;

public final class ImageHolder {
	
	private final String key;
	private final Bitmap bitmap;
	private final boolean recyclable;
	/**
	 * Set to zero by the constructor. create then raises it to one before the holder is handed
	 * out.
	 */
	private Integer refCount;

	private ImageHolder(String path, Bitmap bitmap, BitmapFactory.Options options) {
		this.key = path;
		this.bitmap = bitmap;
		this.recyclable = bitmap.isMutable() && isCacheable(options);
		this.refCount = 0;
	}

	public static ImageHolder create(String path, Bitmap bitmap, BitmapFactory.Options options) {
		if (null == bitmap) {
			// A null bitmap is rejected here, before the constructor calls isMutable on it.
			throw new NullPointerException("bitmap is null");
		}

		final ImageHolder holder = new ImageHolder(path, bitmap, options);
		holder.retain();
		return holder;
	}

	public static boolean isCacheable(BitmapFactory.Options options) {
		return StringUtils.contains(options.outMimeType, Actions.png)
				|| StringUtils.contains(options.outMimeType, Actions.jpeg);
	}

	public final void retain() {
		synchronized (this) {
			synchronized (refCount) {
				refCount++;
			}
		}
	}

	public final int getRefCount() {
		synchronized (refCount) {
			return refCount;
		}
	}
	
	public final void release() {
		synchronized (this) {
			synchronized (refCount) {
				// The count never goes below zero, so extra releases leave it at zero.
				if (refCount > 0)
					refCount--;
			}
		}
	}
	
	public final String getKey() {
		return key;
	}

	public final boolean isUnused() {
		synchronized (this) {
			synchronized (refCount) {
				return refCount == 0;
			}
		}
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}
	
	public final boolean isRecyclable() {
		return recyclable;
	}
}

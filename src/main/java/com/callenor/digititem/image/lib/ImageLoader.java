/*
 * Loads decoded images for AnimatedItemImageView, keyed by absolute file path. A cache hit posts
 * the result at once. A miss submits a LoadTask to a LIFO TaskQueue under the view's hash code,
 * passing it the cache, the format and the decode size. Results reach the view as a
 * ResultDeliverTask posted to the handler given to the constructor.
 */
package com.callenor.digititem.image.lib;

import android.os.Handler;
import android.support.v4.util.LruCache;

import com.callenor.sos.log.Logger;

import java.io.File;

import unnamed.LoadCallback;
import unnamed.LoadTask;
import unnamed.ResultDeliverTask;

@SuppressWarnings("unused")
public final class ImageLoader {
	private TaskQueue taskQueue;
	private LruCache<String, DecodedImage> decodedCache;
	private int decodeSize = 240;
	private Handler mainHandler;
	
	static {
		// A missing native library is only logged. The class still loads, and the native decode
		// calls then throw UnsatisfiedLinkError.
		try {
			System.loadLibrary("digitalitem_image_decoder");
		} catch (UnsatisfiedLinkError e) {
			Logger.e(e);
		}
	}
	
	public ImageLoader(Handler mainHandler) {
		this.mainHandler = mainHandler;
		this.taskQueue = new TaskQueue(TaskOrder.LIFO);
		this.clearCache();
	}
	
	private void deliverResult(final AnimatedItemImageView view, final DecodedImage decodedImage, final boolean animate) {
		this.mainHandler.post(new ResultDeliverTask(this, view, animate, decodedImage));
	}
	
	// Accessor used by the load callback
	public static void postResult(ImageLoader loader, AnimatedItemImageView view, DecodedImage decodedImage, boolean animate) {
		loader.deliverResult(view, decodedImage, animate);
	}
	
	public final void clearCache() {
		if (this.decodedCache != null) {
			this.decodedCache.evictAll();
			this.decodedCache = null;
		}
		
		// The LruCache counts entries, so at most 128 decoded images are kept.
		this.decodedCache = new LruCache<String, DecodedImage>(128);
	}
	
	public final void cancelLoad(final int viewId) {
		this.taskQueue.cancelById(viewId);
	}
	
	public final void load(final File file, final AnimatedItemImageView view, final boolean animate, final ImageFormat format) {
		final String source = file.getAbsolutePath();
		final int viewId = view.hashCode();
		DecodedImage decoded = this.decodedCache.get(source);
		if (decoded != null) {
			// Queued work for this view is cancelled, so its earlier loads are dropped before the
			// cached result is posted.
			this.taskQueue.cancelById(viewId);
			
			this.deliverResult(view, decoded, animate);
		} else {
			this.taskQueue.submit(new LoadTask(viewId, source, decodedCache, file, format, this.decodeSize, new LoadCallback(this, view, animate), (byte) 0));
		}
	}
	
	public final void resetDecodeSize() {
		this.decodeSize = 240;
	}
	
}

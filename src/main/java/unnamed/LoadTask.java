/*
 * Image task that decodes a file in the given format. On success it sets the image's density and
 * stores it in the shared cache under source, then hands it to LoadCallback.onLoaded. Cancellation
 * is checked before decoding and again before the callback, so a task cancelled during decoding
 * still caches its result but delivers nothing.
 */
package unnamed;

import android.support.v4.util.LruCache;

import com.callenor.digititem.image.lib.DecodedImage;
import com.callenor.digititem.image.lib.ImageDecode;
import com.callenor.digititem.image.lib.ImageFormat;
import com.callenor.digititem.image.lib.ImageTask;

import java.io.File;

/**
 * Decodes an image file off the main thread, caches it under its source path and hands it to the
 * callback. An image that cannot be decoded is handed on as null and not cached.
 */
public final class LoadTask extends ImageTask {
	final String source;
	final LruCache<String, DecodedImage> cache;
	final File file;
	final ImageFormat format;
	final int density;
	final LoadCallback callback;

	private LoadTask(int viewId, String source, LruCache<String, DecodedImage> cache, File file, ImageFormat format, int density, LoadCallback callback) {
		super(viewId);
		this.source = source;
		this.cache = cache;
		this.file = file;
		this.format = format;
		this.density = density;
		this.callback = callback;
	}

	/**
	 * The byte argument is ignored.
	 */
	public LoadTask(int viewId, String source, LruCache<String, DecodedImage> cache, File file, ImageFormat format, int density, LoadCallback callback, byte unused) {
		// Delegates to the private constructor; the extra byte is ignored.
		this(viewId, source, cache, file, format, density, callback);
	}

	@Override
	public final void run() {
		if (isCancelled()) return;

		DecodedImage decoded = ImageDecode.decode(file.getAbsolutePath(), format);
		// Only loaded images enter the cache, so a failed decode never leaves an entry under
		// source.
		if (decoded.isLoaded()) {
			decoded.setDensity(density);
			cache.put(source, decoded);
		} else {
			decoded = null;
		}

		if (!isCancelled()) {
			callback.onLoaded(decoded);
		}
	}
}

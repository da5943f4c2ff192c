/*
 * Decode path for API 11 and up that tries to decode into a pooled bitmap of the same size. It
 * first reads only the bounds, then asks the memory cache whether to reuse and takes a matching
 * bitmap, then decodes the full image into it. If that decode throws an argument error, it retries
 * without the pooled bitmap.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.callenor.sos.image.ImageHolder;
import com.callenor.sos.image.ImageLoader;
import com.callenor.sos.log.Logger;

import java.io.File;

@TargetApi(11)
final class ReusingBitmapLoadTask extends BitmapLoadTask {

	ReusingBitmapLoadTask(ImageLoader paramImageLoader,
			ImageView paramImageView, File paramFile, String paramString) {
		super(paramImageLoader, paramImageView, paramFile, paramString);
	}

	@Override
	public final ImageHolder load() {
		if ((this.key.equals(this.view.getTag()))
				&& (this.file != null)
				&& (this.file.exists())) {
			DecodeOptionsHolder localObject = ImageLoader.decoderThreadLocal
					.get();
			// This first pass fills in only width and height, with no pixels.
			localObject.decodeOptions.inJustDecodeBounds = true;
			decodeBitmap(this.file, localObject.buffer,
					localObject.decodeOptions);
			// Checked again because the bounds pass takes time and the view may have moved on.
			if (this.key.equals(this.view.getTag())) {
				ImageHolder imageHolder = null;
				// Only when the random reuse check passes is an unused bitmap of the same size
				// pulled from the pool.
				if (ImageLoader.memoryCache
						.canReuseFor(localObject.decodeOptions)) {
					imageHolder = ImageLoader.memoryCache.getReusable(
							localObject.decodeOptions.outWidth,
							localObject.decodeOptions.outHeight);
				}
				localObject.decodeOptions.inJustDecodeBounds = false;
				// The full decode uses the loader's configured format instead of the thread-local
				// default.
				localObject.decodeOptions.inPreferredConfig = this.loader.config;
				if (imageHolder != null) {
					Logger.v("bitmap reusable has found!");
					localObject.decodeOptions.inBitmap = imageHolder
							.getBitmap();
				}
				Bitmap bitmap;
				try {
					bitmap = decodeBitmap(this.file, localObject.buffer,
							localObject.decodeOptions);
				} catch (IllegalArgumentException localIllegalArgumentException) {
					// retry without the reused bitmap
					try {
						// The second attempt drops the reused bitmap; any failure here yields
						// null.
						localObject.decodeOptions.inBitmap = null;
						bitmap = decodeBitmap(this.file, localObject.buffer,
								localObject.decodeOptions);
					} catch (Exception localException1) {
						bitmap = null;
					}
				}
				// Cleared so the next decode on this thread does not target this bitmap.
				localObject.decodeOptions.inBitmap = null;
				if (bitmap == null) {
					// A reusable bitmap taken for this decode goes back to the pool; put ignores
					// null.
					ImageLoader.memoryCache.put(imageHolder);
					// The file that failed to decode is deleted.
					this.file.delete();
					return null;
				}
				return ImageHolder.create(this.key, bitmap,
						localObject.decodeOptions);
			}
		}
		return null;
	}

	@Override
	public final ImageHolder call() {
		return load();
	}
}

/*
 * Applies the bitmap for a URL to an image view through the loader, then releases the lock held
 * for that view. The release follows the apply and is skipped if applying throws.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.image.ImageHolder;
import com.callenor.sos.image.ImageLoader;

public final class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final ImageView imageView;
	final String url;
	final ImageHolder callback;

	public ImageLoadTask(ImageLoader imageLoader, ImageView view, String imageUrl, ImageHolder holder) {
		loader = imageLoader;
		imageView = view;
		url = imageUrl;
		callback = holder;
	}

	@Override
	public final void run() {
		ImageLoader.applyBitmap(loader, imageView, url, callback);
		ImageLoader.getViewLocks().release(imageView);
	}
}

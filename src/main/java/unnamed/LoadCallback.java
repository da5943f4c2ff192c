/*
 * Link from a finished load to ImageLoader.postResult, carrying the loader, the target view and
 * the animate flag set at construction.
 */
package unnamed;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.DecodedImage;
import com.callenor.digititem.image.lib.ImageLoader;

/**
 * Takes a load task's result and has the loader deliver it to the view on the main thread.
 */
public final class LoadCallback {
	final ImageLoader loader;
	final AnimatedItemImageView view;
	final boolean animate;

	public LoadCallback(ImageLoader loader, AnimatedItemImageView view, boolean animate) {
		this.loader = loader;
		this.view = view;
		this.animate = animate;
	}

	/**
	 * The image is null when decoding failed, and it is passed on as is.
	 */
	public final void onLoaded(DecodedImage decodedImage) {
		ImageLoader.postResult(loader, view, decodedImage, animate);
	}
}

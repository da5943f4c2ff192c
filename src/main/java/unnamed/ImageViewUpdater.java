package unnamed;

import com.callenor.sos.media.cropimage.ImageViewTouchBase;

/**
 * Lets ImageViewTouchBase.updateLayout be posted as a Runnable for this view.
 */
public final class ImageViewUpdater implements Runnable {

	final ImageViewTouchBase view;

	public ImageViewUpdater(ImageViewTouchBase view) {
		this.view = view;
	}

	@Override
	public final void run() {
	    ImageViewTouchBase.updateLayout(this.view);
	}
}

/*
 * Loads one animation frame by key from the view's decoded source. Unless the running thread was
 * interrupted in the meantime, it hands the frame to a BitmapSetter on the main handler, along
 * with this loader's start time.
 */
package unnamed;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.Frame;

public final class BitmapLoader implements Runnable {
	final AnimatedItemImageView view;
	final int key;
	final long startTime;

	public BitmapLoader(AnimatedItemImageView itemImageView, int key, long startTime) {
		this.view = itemImageView;
		this.key = key;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		Frame frame = AnimatedItemImageView.getDecoded(view).getFrame(key);

		// Checked after the frame fetch, so a loader interrupted during the fetch never posts
		// anything to the view.
		if ((Thread.currentThread().isInterrupted())) {
			return;
		} else {
			AnimatedItemImageView.getMainHandler().post(new BitmapSetter(this, frame));
			return;
		}
	}
}

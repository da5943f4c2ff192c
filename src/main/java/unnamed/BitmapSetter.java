/*
 * Main-thread half of frame loading: it shows the loaded frame and, while the view is animating,
 * re-posts the pending frame task after the frame's remaining display time.
 */
package unnamed;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.Frame;

final class BitmapSetter implements Runnable {
	final BitmapLoader loader;
	final Frame bitmap;

	BitmapSetter(BitmapLoader loader, Frame bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// A null frame leaves the view unchanged and schedules nothing further.
		if (bitmap != null) {
			loader.view.setImageBitmap(AnimatedItemImageView.drawFrame(loader.view, bitmap));

			if (AnimatedItemImageView.isAnimating(loader.view)) {
				if (AnimatedItemImageView.getPendingTask(loader.view) != null) {
					// only reschedule if the pending task still belongs to this frame
					if (((FrameTask) AnimatedItemImageView.getPendingTask(loader.view)).index == loader.key) {
						long elapsed = (long) (System.currentTimeMillis() - loader.startTime);
						// Remaining wait is the frame duration minus the time since the loader
						// started; e.g. a 100 ms frame that took 40 ms to load waits 60 ms.
						int waitMillis = bitmap.getDuration() - Integer.valueOf((int) elapsed);

						// Waits of 10 ms or less, including negative ones from slow loads, become
						// 0 so the next frame posts at once.
						if (waitMillis <= 10)
							waitMillis = 0;

						AnimatedItemImageView.getMainHandler().postDelayed(AnimatedItemImageView.getPendingTask(loader.view), waitMillis);
					}
				}
			}
		}
	}
}

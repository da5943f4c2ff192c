package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.media.cropimage.CropImageActivity;
import com.callenor.sos.media.cropimage.ImageViewTouchBase;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the handler thread and releases the latch BitmapSyncRunnable waits on.
 */
final class SetBitmapRunnable implements Runnable {

	final BitmapSyncRunnable owner;
	final Bitmap bitmap;
	final CountDownLatch latch;

	SetBitmapRunnable(BitmapSyncRunnable owner, Bitmap bitmap, CountDownLatch latch) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	@Override
	public final void run() {
		if (this.bitmap != this.owner.activity.sourceBitmap
				&& this.bitmap != null) {
			((ImageViewTouchBase)CropImageActivity.getImageView(this.owner.activity)).setImageBitmap(this.bitmap, true);
			// The old bitmap is recycled only after the view holds the new one.
			this.owner.activity.sourceBitmap.recycle();
			this.owner.activity.sourceBitmap = this.bitmap;
		}

		// Counted down even when nothing changed, so the waiter always resumes.
		this.latch.countDown();
	}
}

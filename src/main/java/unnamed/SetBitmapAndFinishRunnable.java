package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.media.cropimage.CropImageActivity;
import com.callenor.sos.media.cropimage.ImageViewTouchBase;

import java.util.concurrent.CountDownLatch;

final class SetBitmapAndFinishRunnable implements Runnable {

	final BitmapSyncAndRunRunnable owner;
	final Bitmap bitmap;
	final CountDownLatch latch;

	SetBitmapAndFinishRunnable(BitmapSyncAndRunRunnable owner, Bitmap bitmap, CountDownLatch latch) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.latch = latch;
	}

	@Override
	public final void run() {
		if (this.bitmap != this.owner.activity.sourceBitmap
				&& this.bitmap != null) {
			final ImageViewTouchBase view = CropImageActivity.getImageView(this.owner.activity);
			view.setImageBitmap(this.bitmap, true);
			// The old bitmap is recycled only after the view shows the new one.
			this.owner.activity.sourceBitmap.recycle();
			this.owner.activity.sourceBitmap = this.bitmap;
		}

		this.latch.countDown();
    	// Called after the latch is released, so the waiting thread may already be running
    	// afterBitmapSet.
    	CropImageActivity.onBitmapUpdated(this.owner.activity);
	}
}

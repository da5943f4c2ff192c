package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.media.cropimage.CropImageActivity;

import java.util.concurrent.CountDownLatch;

/**
 * 編集後の {@code Bitmap} を画面に反映させる {@code Runnable} です。
 */
public final class BitmapSyncRunnable implements Runnable {

	/**
	 * 画像の編集を行うアクティビティです。
	 */
	final CropImageActivity activity;

	/**
	 * 指定された {@code CropImageActivity} を処理対象とした
	 * {@code BitmapSyncRunnable} を生成します。
	 * @param activity アクティビティ
	 */
	public BitmapSyncRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 処理対象とする {@code CropImageActivity} で変更された場合、その {@code Bitmap} を反映し、
	 * 反映が終わったら後続の処理を実行します。
	 */
	@Override
	public final void run() {
		// Must not run on the thread of activity.handler, or await waits for a post that cannot
		// run.
		final CountDownLatch latch = new CountDownLatch(1);
        final Bitmap newBitmap = this.activity.bitmapProvider != null
        		? this.activity.bitmapProvider.getBitmap()
        		: this.activity.sourceBitmap;

        this.activity.handler.post(new SetBitmapRunnable(this, newBitmap, latch));

		try {
			latch.await();
		} catch (final InterruptedException e) {
			// An interrupt ends run here, so afterBitmapSet does not run.
			throw new RuntimeException(e);
		}

        // Runs only after the bitmap has been swapped, or left as is, on the handler thread.
        this.activity.afterBitmapSet.run();
	}
}

package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.media.cropimage.CropImageActivity;

import java.util.concurrent.CountDownLatch;

/**
 * 編集後の {@code Bitmap} を画面に反映させる {@code Runnable} です。
 */
public final class BitmapSyncAndRunRunnable implements Runnable {

	/**
	 * 画像の編集を行うアクティビティです。
	 */
	final CropImageActivity activity;

	/**
	 * 指定された {@code CropImageActivity} を処理対象とした
	 * {@code BitmapSyncAndRunRunnable} を生成します。
	 * @param activity アクティビティ
	 */
	public BitmapSyncAndRunRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 処理対象とする {@code CropImageActivity} で変更された場合、その {@code Bitmap} を
	 * 画面に反映させます。
	 * 反映が終わったら指定された処理を実行します。
	 */
	@Override
	public final void run() {
		// Same as BitmapSyncRunnable except the posted step also calls onBitmapUpdated. Must not
		// run on activity.handler's thread, or await never returns.
		final CountDownLatch latch = new CountDownLatch(1);
        final Bitmap newBitmap = this.activity.bitmapProvider != null
        		? this.activity.bitmapProvider.getBitmap()
        		: this.activity.sourceBitmap;

        this.activity.handler.post(new SetBitmapAndFinishRunnable(this, newBitmap, latch));

		try {
			latch.await();
		} catch (final InterruptedException e) {
			// An interrupt ends run here, so afterBitmapSet does not run.
			throw new RuntimeException(e);
		}

        this.activity.afterBitmapSet.run();
	}
}

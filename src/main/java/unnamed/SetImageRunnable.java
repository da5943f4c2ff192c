package unnamed;

import com.callenor.sos.media.cropimage.DisplayData;
import com.callenor.sos.media.cropimage.ImageViewTouchBase;

/**
 * 指定された画像データをビューに設定します。
 */
public final class SetImageRunnable implements Runnable {

	final ImageViewTouchBase view;
	final DisplayData displayData;
	final boolean recycle;

	/**
	 * 指定された {@code ImageViewTouchBase}、 {@code DisplayData}、回収有無設定を処理対象とする
	 * {@code SetImageRunnable} を生成します。
	 * @param view 更新対象のビュー
	 * @param displayData 設定する画像データ
	 * @param recycle 画像データの設定時に渡すフラグ
	 */
	public SetImageRunnable(ImageViewTouchBase view, DisplayData displayData,  boolean recycle) {
		this.view = view;
		this.displayData = displayData;
		this.recycle = recycle;
	}

	/**
	 * 指定された画像データをビューに設定します。
	 */
	@Override
	public final void run() {
		// Arguments are passed as given; setImageData decides what recycle does, on whichever
		// thread runs this.
		this.view.setImageData(this.displayData, this.recycle);
	}
}

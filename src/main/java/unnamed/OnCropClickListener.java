package unnamed;

import android.view.View;

import com.callenor.sos.media.cropimage.CropImageActivity;

/**
 * 画像を切り抜くリスナです。
 */
public final class OnCropClickListener implements View.OnClickListener {

	/**
	 * 画像の編集を行うアクティビティです。
	 */
	final CropImageActivity activity;

	/**
	 * 指定された {@code CropImageActivity} を処理対象とした
	 * {@code OnCropClickListener} を生成します。
	 * @param activity アクティビティ
	 */
	public OnCropClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 画像を切り抜きます。
	 */
	@Override
	public final void onClick(View view) {
		// All crop work is in CropImageActivity.doCrop; this only forwards the click.
		CropImageActivity.doCrop(this.activity);
	}
}

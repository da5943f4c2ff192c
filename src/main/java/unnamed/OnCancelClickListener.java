package unnamed;

import android.view.View;

import com.callenor.sos.media.cropimage.CropImageActivity;

/**
 * 画像の編集を取りやめるリスナです。
 */
public final class OnCancelClickListener implements View.OnClickListener {

	/**
	 * 画像の編集を行うアクティビティです。
	 */
	final CropImageActivity activity;

	/**
	 * 指定された {@code CropImageActivity} を対象とする {@code OnCancelClickListener} を生成します。
	 * @param activity アクティビティ
	 */
	public OnCancelClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 画面を終了します。
	 */
	@Override
	public final void onClick(View view) {
		// Only closes the screen; no save or crop happens on this path.
		this.activity.finish();
	}
}

package unnamed;

import android.view.View;

import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.media.cropimage.CropImageActivity;

/**
 * 処理結果を保存するリスナです。
 */
public final class OnSaveClickListener implements View.OnClickListener {

	/**
	 * 画像の編集を行うアクティビティです。
	 */
	final CropImageActivity activity;

	/**
	 * 指定された {@code CropImageActivity} を処理対象とした
	 * {@code OnSaveClickListener} を生成します。
	 * @param activity アクティビティ
	 */
	public OnSaveClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 画像を端末に保存します。
	 */
	@Override
	public final void onClick(View view) {
		// The save runs as an IO task and SaveResultCallback gets its result. Each click queues
		// another save.
		IOTaskQueue.getInstance().submitIoTask(
			new SaveImageTask(this),
			new SaveResultCallback(this));
	}
}

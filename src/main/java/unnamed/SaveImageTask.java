package unnamed;

import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.media.cropimage.CropImageActivity;

/**
 * 編集中の画像を端末に保存します。
 */
final class SaveImageTask extends TraceableCallable {

	final OnSaveClickListener owner;

	SaveImageTask(OnSaveClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() {
		CropImageActivity.getProgressHelper(this.owner.activity).show();
		// Returns saveImage's result to SaveResultCallback, which hides the progress shown above.
		return this.owner.activity.saveImage();
	}
}

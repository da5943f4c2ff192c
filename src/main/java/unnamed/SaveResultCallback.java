package unnamed;

import com.callenor.sos.manager.ResultCallback;
import com.callenor.sos.media.cropimage.CropImageActivity;

final class SaveResultCallback implements ResultCallback {

	final OnSaveClickListener owner;

	SaveResultCallback(OnSaveClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void accept(Object value) {
		final Boolean result = (Boolean)value;
		// Progress is hidden on any result; only TRUE closes the screen.
		CropImageActivity.getProgressHelper(this.owner.activity).hide();

		if (result.equals(Boolean.TRUE)) {
			this.owner.activity.finish();
		}
	}
}

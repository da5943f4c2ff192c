/*
 * Runnable that finishes the given image editor activity each time it runs.
 */
package unnamed;

import com.callenor.sos.activity.media.editimage.ImageEditorActivity;

public class ImageEditorFinishRunnable implements Runnable {
	final ImageEditorActivity activity;

	public ImageEditorFinishRunnable(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.callenor.sos.media.cropimage.CropImageActivity;

public final class CropThumbnailTask implements Runnable {

	final CropImageActivity activity;

    float scale;
    Matrix imageMatrix;

    public CropThumbnailTask(CropImageActivity activity) {
    	this.activity = activity;
    	this.scale = 1F;
    }

	@Override
	public final void run() {
        // Captured here and read later by ShowCropViewRunnable on the handler thread.
        this.imageMatrix = CropImageActivity.getImageView(this.activity).getImageMatrix();
        Bitmap croppedImage = null;
        if (this.activity.sourceBitmap == null) {
        	croppedImage = null;
        } else {
        	// Caps the width at 256 px: a 1024 px wide bitmap gives scale 0.25, inverted below to
        	// 4. Narrower bitmaps keep 1.
        	int width = 256;
        	if (this.activity.sourceBitmap.getWidth() > width) {
        		this.scale = (float) width / this.activity.sourceBitmap.getWidth();
        	}

            final Matrix matrix = new Matrix();
            matrix.setScale(this.scale, this.scale);

            croppedImage = Bitmap.createBitmap(this.activity.sourceBitmap, 0, 0,
                    this.activity.sourceBitmap.getWidth(), this.activity.sourceBitmap.getHeight(), matrix, true);
        }
        this.scale = 1F / this.scale;
        if (croppedImage != null) {
            // createBitmap can return the source itself, which must not be recycled.
            if (croppedImage != this.activity.sourceBitmap) {
                croppedImage.recycle();
            }
        }

        this.activity.handler.post(new ShowCropViewRunnable(this));
	}
}

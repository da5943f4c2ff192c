package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.callenor.sos.log.Logger;
import com.callenor.sos.media.cropimage.CropImageActivity;

/**
 * Builds the initial crop highlight on the handler thread, after CropThumbnailTask has captured
 * the image matrix.
 */
final class ShowCropViewRunnable implements Runnable {

    final CropThumbnailTask task;

    ShowCropViewRunnable(CropThumbnailTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final CropHighlightView hv = new CropHighlightView(CropImageActivity.getImageView(task.activity));
        int width = task.activity.sourceBitmap.getWidth();
        int height = task.activity.sourceBitmap.getHeight();
        final Rect imageRect = new Rect(0, 0, width, height);

        int cropWidth;
        int cropHeight;

        // With a fixed aspect, the crop is the largest centered rectangle of that ratio. Example
        // at rotation 0, 1000x800 bitmap, 1:1: sides swap to 800x1000, crop 800x800, x=0, y=100,
        // swapped RectF (100, 0, 900, 800).
        if (task.activity.aspectX != 0 && task.activity.aspectY != 0) {
            if (CropImageActivity.getRotation(task.activity) != 0 && CropImageActivity.getRotation(task.activity) != 180) { 
                cropHeight = height;
                cropWidth = width;
            } else {
            	
            	// 0 度・180 度では幅と高さを入れ替えて計算する
                cropHeight = width;
                cropWidth = height;
                int tmpInt = height;
                height = width;
                width = tmpInt;
            }

            if (task.activity.aspectX > task.activity.aspectY) {
                cropHeight = cropWidth * task.activity.aspectY / task.activity.aspectX;
            } else {
                cropWidth = cropHeight * task.activity.aspectX / task.activity.aspectY;
            }

            // These two clamps shrink the crop proportionally so it never exceeds either side;
            // integer division rounds down.
            if (width < cropWidth) {            
                cropHeight = cropHeight * width / cropWidth;
                cropWidth = width;
            }

            if (height < cropHeight) {
                cropWidth = cropWidth * height / cropHeight;
                cropHeight = height;
            }
            
            Logger.dt("%s, %s, %s, %s", width, height, cropWidth, cropHeight);
        } else {
            // An aspect of zero means no fixed ratio, so the crop starts as the whole image.
            cropHeight = height;
            cropWidth = width;
        }

        final int x = (width - cropWidth) / 2;
        final int y = (height - cropHeight) / 2;

        final RectF cropRect;
        if ((CropImageActivity.getRotation(task.activity) != 0 && CropImageActivity.getRotation(task.activity) != 180)
                || task.activity.aspectX == 0 || task.activity.aspectY == 0) {
            cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        } else {
            cropRect = new RectF(y, x, y + cropHeight, x + cropWidth); // Swap
        }

        hv.initialize(task.imageMatrix, imageRect, cropRect, task.activity.circleCrop, 
                task.activity.aspectX != 0 && task.activity.aspectY != 0);

        CropImageActivity.getImageView(task.activity).addHighlightView(hv);
        CropImageActivity.getImageView(task.activity).invalidate();
        
        // Only the first highlight added gets focus and becomes highlightView.
        if (CropImageActivity.getImageView(task.activity).highlights.size() == 1) {
            task.activity.highlightView = CropImageActivity.getImageView(task.activity).highlights.get(0);
            task.activity.highlightView.hasFocus = true;
        }
    }
}

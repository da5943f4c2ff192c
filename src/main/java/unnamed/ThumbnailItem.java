/*
 * An immutable holder: the bitmap and the path are set once and read only through getters, and the
 * activity is stored but never read here.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.activity.media.editimage.ImageEditorActivity;

/**
 * The thumbnail of one image of the editor, with the path of its original.
 */
public final class ThumbnailItem {
    final ImageEditorActivity activity;
    private final Bitmap bitmap;
    private final String path;

    public ThumbnailItem(ImageEditorActivity activity, Bitmap bitmap, String path) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }
}

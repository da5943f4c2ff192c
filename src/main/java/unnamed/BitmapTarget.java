/*
 * A plain holder: both fields are set once and may be null, as the constructor does not check
 * them.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.thumbnailcache.ImageLoaderListener;

/**
 * The view a loaded bitmap goes to, and who to tell once it is shown.
 */
final class BitmapTarget {
    final ImageView imageView;
    final ImageLoaderListener listener;

    BitmapTarget(ImageView imageView, ImageLoaderListener listener) {
        this.imageView = imageView;
        this.listener = listener;
    }
}

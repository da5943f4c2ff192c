/*
 * Background step that loads the group's bitmap through DownloadBitmapHandler and posts the
 * outcome to the main handler. There an ImageLoadCallback, built with the cache handler, the group
 * and any error, receives the bitmap. Each run makes one post, whether the load succeeded,
 * returned null or threw.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.thumbnailcache.BitmapCacheHandler;
import com.callenor.sos.thumbnailcache.DownloadBitmapHandler;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;

/**
 * Second stage of an image load, run off the main thread: downloads the group's image into the
 * file cache and decodes it, then hands the result (or the failure) back to ImageLoadCallback on
 * the main thread.
 */
public final class ImageFetchTask implements Runnable {
    final BitmapCacheHandler handler;
    final ImageLoaderGroup group;

    public ImageFetchTask(BitmapCacheHandler handler, ImageLoaderGroup group) {
        this.handler = handler;
        this.group = group;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        ThrowableRecord error = null;
        try {
            bitmap = DownloadBitmapHandler.loadBitmap(this.group);
            // A null result without an exception still becomes an error, so the callback gets
            // either a bitmap or an error record.
            if (bitmap == null) {
                error = new ThrowableRecord(new IllegalStateException("no image at " + this.group.url));
            }
        } catch (Throwable e) {
            Logger.w(e);
            error = new ThrowableRecord(e);
        }
        // Copied into a final local so that the anonymous Runnable can capture it.
        final Bitmap result = bitmap;
        final ImageLoadCallback callback = new ImageLoadCallback(this.handler, this.group, error);
        IOTaskQueue.getMainHandler().post(new Runnable() {
            public void run() {
                callback.accept(result);
            }
        });
    }
}

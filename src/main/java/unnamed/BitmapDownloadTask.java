/*
 * Runs the download on the AsyncTask worker and applies the result on the main thread; only the
 * weak view reference is shared between the two.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.callenor.sos.log.Logger;
import com.callenor.sos.thumbnailcache.DownloadBitmapHandler;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;

import java.lang.ref.WeakReference;

/**
 * Downloads an image (the company logo / splash the config names) into the "company" file
 * cache, where SplashActivity and the notice screens read it; when a view is given, the decoded
 * bitmap is shown in it once loaded. The view is held weakly, so a closed screen is not kept.
 */
public final class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> target;

    public BitmapDownloadTask(ImageView target) {
        // A null view is allowed: the image is then only fetched into the cache, and onPostExecute
        // stops early.
        this.target = target == null ? null : new WeakReference<ImageView>(target);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; a missing one gives a null bitmap, which onPostExecute
        // ignores.
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        try {
            final ImageLoaderGroup group = new ImageLoaderBuilder(null, urls[0]).category("company").withoutResize().build();
            return DownloadBitmapHandler.loadBitmap(group);
        } catch (Exception e) {
            Logger.w(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task, a failed or recycled bitmap, or no view leaves the view untouched; a
        // recycled bitmap could not be drawn.
        if (isCancelled() || bitmap == null || bitmap.isRecycled() || target == null) {
            return;
        }
        final ImageView view = target.get();
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}

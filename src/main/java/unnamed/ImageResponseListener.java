/*
 * Holds an image loader and the cache key of one request, for use as a Volley bitmap response
 * listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;

public final class ImageResponseListener implements Response.Listener<Bitmap> {

    final ImageLoader loader;
    final String cacheKey;

    public ImageResponseListener(ImageLoader loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }
}

package unnamed;

import android.graphics.Bitmap;

import com.android.volley.tny;
import com.android.volley.toolbox.gga;

/**
 * Holds the image loader and cache key for a bitmap response.
 */
public final class ImageResponseListener implements tny<Bitmap> {

    final gga loader;
    final String cacheKey;

    public ImageResponseListener(gga loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }
}

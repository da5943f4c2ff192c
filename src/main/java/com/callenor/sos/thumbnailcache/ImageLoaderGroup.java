/*
 * Mutable set of options for one image request, filled in by ImageLoaderBuilder and read by
 * ImageMemCache.load and the BitmapCacheHandler it forwards to.
 */
package com.callenor.sos.thumbnailcache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageLoaderGroup {

    public ImageView imageView;
    public String url;
    public String category;
    public boolean crossFade = true;
    public Bitmap bitmap;
    public boolean rounded;
    public int radius;
    public int placeholderResId;
    /**
     * Copied from the non-final static ImageMemCache.MODE_DEFAULT when the group is constructed,
     * so it takes whatever value that field holds at that moment.
     */
    public int defaultResId = ImageMemCache.MODE_DEFAULT;
    public String key;
    public Drawable placeholder;
    public boolean enabledByDefault = true;
    public boolean memoryOnly;
    public long mediaId;
    public ImageLoaderListener callback;
    public boolean memCache = true;
    public long timeout = 0;
    public int index;
    public String suffix;
    public boolean fadeEnabled = true; //フェードイン使うよ
    public boolean resize = true;
    public int width, height;
    public boolean circleCrop = false;
    public boolean noDiskCache;
    public boolean enabled;
    public boolean cropCircle;

    @Override
    public final String toString() {
        // Prints only url, category and bitmap; the other options are left out.
        return String.format("url => %s, category => %s, bitmap => %s", this.url, this.category, this.bitmap);
    }
}

package com.callenor.sos.thumbnailcache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.image.rounded.RoundedBitmapDrawable;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BitmapCacheManager;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import unnamed.ImageLoadCallback;
import unnamed.LruBitmapMap;

/**
 * Loads images into views on a few worker threads. Each view remembers the url it should show
 * (at most 256 views, least recently used dropped first); a result that arrives for a view bound
 * to another url meanwhile is dropped. A load first looks in the memory and file caches; what is
 * not there is fetched by the task that ImageLoadCallback submits.
 */
public final class BitmapCacheHandler {
    private final ExecutorService executor;
    private final Map<ImageView, String> viewUrls;
    private final Set<ImageView> loadingViews = Collections.synchronizedSet(new HashSet<ImageView>());

    /**
     * @param slots how many images load at once
     */
    public BitmapCacheHandler(int slots) {
        this.executor = ExecutorHelper.newFixedThreadPool(slots, new LocoThread("BitmapCacheHandler"));
        this.viewUrls = Collections.synchronizedMap(new LruBitmapMap<ImageView, String>(this));
    }

    /**
     * Keeps the bitmap in the shared memory cache under key.
     */
    public static void put(String key, Bitmap bitmap) {
        BitmapCacheManager.getInstance().put(key, bitmap);
    }

    public static Map<ImageView, String> getViewUrls(BitmapCacheHandler handler) {
        return handler.viewUrls;
    }

    public static void submitTask(BitmapCacheHandler handler, Runnable task) {
        handler.executor.execute(task);
    }

    public static void clearImageView(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    /**
     * Shows the bitmap, with rounded corners of the given radius when rounded is set.
     */
    public static void applyBitmap(ImageView imageView, Bitmap bitmap, boolean rounded, int radius) {
        if (rounded) {
            imageView.setImageDrawable(RoundedBitmapDrawable.create(bitmap, radius));
        } else {
            imageView.setImageDrawable(new BitmapDrawable(GlobalApplication.getGlobalApplicationContext().getResources(), bitmap));
        }
    }

    /**
     * Whether the view is already bound to this url.
     */
    public final boolean isSameRequest(ImageView imageView, String url) {
        return url != null && url.equals(viewUrls.get(imageView));
    }

    /**
     * Forgets the view's pending load, so its result is dropped.
     */
    public final void cancel(ImageView imageView) {
        viewUrls.remove(imageView);
        loadingViews.remove(imageView);
    }

    public final void finishLoading(ImageView imageView) {
        loadingViews.remove(imageView);
    }

    /**
     * Binds the view to the group's url and looks the image up in the caches; the result goes to
     * ImageLoadCallback on the main thread.
     */
    public final void load(final ImageLoaderGroup group) {
        if (group.imageView != null) {
            viewUrls.put(group.imageView, group.url);
            loadingViews.add(group.imageView);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageMemCache.getInstance().loadFromFile(group.url, group.category, group.memCache,
                            group.width, group.height, group.resize);
                } catch (Exception e) {
                    Logger.w(e);
                }
                final Bitmap result = bitmap;
                GlobalApplication.getGlobalApplicationContext().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (group.imageView != null) {
                            new ImageLoadCallback(BitmapCacheHandler.this, group, null).accept(result);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Process-wide bitmap cache front end. It decodes images from repository files or the media store
 * and stores them through BitmapCacheHandler. It also forwards view requests, described by an
 * ImageLoaderGroup, to that handler. Memory lookups go to BitmapCacheManager by path, so isCached,
 * loadFromFile and loadFromMediaStore all share the same keys. Static helpers compress bitmaps
 * into repository files. The singleton registers itself with the application as a Disposable;
 * dispose2 drops both the handler and the instance, so the next getInstance builds a fresh one.
 */
package com.callenor.sos.thumbnailcache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.callenor.sos.R;
import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.image.rounded.RoundedBitmapDrawable;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BitmapCacheManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.util.ResourceRepositoryException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;

public class ImageMemCache implements Disposable {

    /**
     * Public, non-final ints; MODE_DEFAULT is the default value of ImageLoaderGroup.defaultResId.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_ALTERNATE = 1;
    private static volatile ImageMemCache instance;
    private BitmapCacheHandler cache;
    /** サムネイルサイズ */
    private final int thumbnailSize = GlobalApplication.getGlobalApplicationContext().getResources().getDimensionPixelSize(R.dimen.thumbnailSize);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageMemCache() {
        // The handler is given 1 on devices that HwManager reports as Mb86, and 4 on all others.
        int size = HwManager.getInstance().isMb86Device() ? 1 : 4;
        this.cache = new BitmapCacheHandler(size);
    }

    private Bitmap loadBitmap(String path, String fileDirectory) {
        // Decodes at full size (no target width or height), with memory caching on and the
        // reference density applied.
        return this.loadFromFile(path, fileDirectory, true, 0, 0, true);
    }

    public static ImageMemCache getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ImageMemCache.class) {
                if (instance == null) {
                    instance = new ImageMemCache();
                    // Registering with the application is what lets it call dispose2 later.
                    GlobalApplication.getGlobalApplicationContext().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    public static File cacheBitmapFile(String path, String fileDirectory, Bitmap bitmap, Bitmap.CompressFormat format) throws ResourceRepositoryException {
        // A path that is empty or only whitespace, or a null bitmap, is rejected with the checked
        // exception before the disk is touched.
        if (StringUtils.isWhitespace(path) || bitmap == null) {
            throw new ResourceRepositoryException(String.format("key is %s, bitmap is %s", path, bitmap));
        }
        File file = ResourceRepository.getFile(path, fileDirectory);
        // Writes only when no usable file exists. An existing non-empty file is returned as is and
        // the given bitmap is not written, while a zero-length file is overwritten.
        if (!file.exists() || file.length() <= 0) {
            compressToFile(file, bitmap, format);
            Logger.dt("set %s, %s", path, fileDirectory);
        }
        return file;
    }

    /**
     * Writes the bitmap at quality 90, which PNG ignores because it is lossless. Failures surface
     * as ResourceRepositoryException through sneakyThrow, even though this method declares no
     * exception.
     */
    public static void compressToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        try {
            if (file == null || bitmap == null) {
                throw new ResourceRepositoryException(String.format("file is %s, bitmap is %s",
                        file == null ? "null" : "ok", bitmap));
            }

            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                throw new ResourceRepositoryException(String.format("cannot open file %s", file.getAbsolutePath()), e);
            }
            try {
                bitmap.compress(format, 90, bos);
            } finally {
                // The stream is closed even when compress throws; a failure to close replaces any
                // earlier exception with its own.
                try {
                    bos.close();
                } catch (Exception e) {
                    throw new ResourceRepositoryException("cannot close file");
                }
            }
        } catch (ResourceRepositoryException e) {
            // 例外を宣言せずに呼び出し元へそのまま投げる
            throw ImageMemCache.<RuntimeException>sneakyThrow(e);
        }
    }

    public final Bitmap loadFromMediaStore(String path, long mediaId, boolean isVideo) {
        Bitmap bitmap = null;
        // If a bitmap for this path is already in memory, it is returned without decoding
        // anything.
        if (this.isCached(path)) {
            this.getCache();
            bitmap = BitmapCacheManager.getInstance().get(path);
        } else {
            Bitmap source = null;
            if (isVideo) {
                // For videos, the media store thumbnail is scaled to its own size with the path's
                // EXIF rotation. If that throws, the error is logged and the unscaled source is
                // kept.
                source = APICompatibility.getInstance().getThumbnail(GlobalApplication.getGlobalApplicationContext().getContentResolver(), mediaId);
                try {
                    int rotate = APICompatibility.getInstance().getExifOrientation(path);
                    bitmap = ImageUtils.scaleBitmap(source,source.getWidth(),source.getHeight(),rotate);
                } catch (Exception e) {
                    Logger.e(e);
                }
                // The source is recycled only when scaling produced a distinct bitmap, so the
                // bitmap returned is never the recycled one.
                if (bitmap != null && bitmap != source) {
                    source.recycle();
                } else {
                    bitmap = source;
                }
            }
            // Non-video paths, and videos with no thumbnail, fall back to decoding the file
            // itself, bounded by thumbnailSize on both sides.
            if (bitmap == null) {
                bitmap = ImageUtils.decodeFitBitmap(path, this.thumbnailSize, this.thumbnailSize);
            }
            if (bitmap != null) {
                // The density is set before caching, so every later cache hit returns a bitmap
                // with the reference density.
                bitmap.setDensity(DimenConfig.getReferenceDp());
                this.getCache();
                BitmapCacheHandler.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public final Bitmap loadFromFile(String path, String filePath, boolean cache, int width, int height, boolean isReferenceDp) {
        Bitmap bitmap = null;
        if (this.isCached(path)) {
            this.getCache();
            bitmap = BitmapCacheManager.getInstance().get(path);
        } else {
            File file = ResourceRepository.getFile(path, filePath);
            if (file != null && file.exists()) {
                // Both dimensions must be positive to use decodeFitSize; otherwise decodeFitBitmap
                // is called with 0, 0.
                if (width > 0 && height > 0) {
                    bitmap = ImageUtils.decodeFitSize(file.getAbsolutePath(), width, height);
                } else {
                    bitmap = ImageUtils.decodeFitBitmap(file.getAbsolutePath(), 0, 0);
                }
                if (bitmap != null) {
                    if (isReferenceDp) {
                        bitmap.setDensity(DimenConfig.getReferenceDp());
                    }
                    if (cache) {
                        // Only files under 51,200 bytes (50 × 1024) go into the memory cache. For
                        // example, a 60,000-byte file is decoded and returned, but is only logged,
                        // not cached.
                        if (file.length() < 50 * 1024) {
                            this.getCache();
                            BitmapCacheHandler.put(path, bitmap);
                        } else {
                            Logger.w("can't put memcache cause of too large file([%s] %s %sbytes)", filePath, path, file.length());
                        }
                    }
                } else {
                    // A file that exists but cannot be decoded is deleted, so later calls find no
                    // file and return null until it is written again.
                    file.delete();
                }
            }
        }
        return bitmap;
    }

    public final BitmapCacheHandler getCache() {
        return this.cache == null ? this.cache : this.cache;
    }

    public final void load(ImageLoaderGroup group) {
        if (group.imageView != null) {
            // A view that already has a request for the same url is left alone. Otherwise its
            // earlier request is cancelled before the new one starts.
            if (this.getCache().isSameRequest(group.imageView, group.url)) {
                return;
            }
            this.getCache().cancel(group.imageView);
        }
        // For a blank url, the placeholder drawable takes priority over placeholderResId, which is
        // used only when positive; nothing is passed to the cache handler.
        if (StringUtils.isWhitespace(group.url)) {
            if (group.placeholder != null) {
                group.imageView.setImageDrawable(group.placeholder);
            } else if (group.placeholderResId > 0) {
                group.imageView.setImageResource(group.placeholderResId);
            }
        } else {
            // A supplied bitmap is shown at once, rounded with the group's radius when requested,
            // before the handler loads the url.
            if (group.bitmap != null) {
                if (group.rounded) {
                    group.imageView.setImageDrawable(RoundedBitmapDrawable.create(group.bitmap, group.radius));
                } else {
                    group.imageView.setImageDrawable(new BitmapDrawable(GlobalApplication.getGlobalApplicationContext().getResources(), group.bitmap));
                }
            }
            this.getCache().load(group);
        }
    }

    public final boolean isCached(String path) {
        this.getCache();
        return BitmapCacheManager.getInstance().get(path) != null;
    }

    public final Bitmap getBitmap(String path) {
        // Passes a null directory to ResourceRepository.getFile and caches the decoded result in
        // memory.
        return this.loadBitmap(path, null);
    }

    @Override
    public final void dispose2() {
        // After this, getInstance creates and registers a new instance.
        this.cache = null;
        instance = null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

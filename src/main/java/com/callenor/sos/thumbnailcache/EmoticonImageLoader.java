/*
 * Loads emoticon images into AnimatedItemImageView instances, using each view's hashCode as its
 * request id. When the emoticon file already exists in the emoticon directory it is handed
 * straight to the library ImageLoader. Otherwise an EmoticonLoadTask is queued on a LIFO
 * TaskQueue, with a callback that holds this loader, the view and the image format. The shared
 * instance comes from EmoticonImageLoaderHolder, and cancel uses the same hash id for both the
 * queue and the image loader.
 */
package com.callenor.sos.thumbnailcache;

import android.os.Handler;
import android.os.Looper;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.TaskOrder;
import com.callenor.digititem.image.lib.ImageFormat;
import com.callenor.digititem.image.lib.ImageLoader;
import com.callenor.digititem.image.lib.TaskQueue;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.ResourceRepository;

import java.io.File;

import unnamed.EmoticonImageLoaderHolder;
import unnamed.EmoticonLoadTask;
import unnamed.EmoticonLoadCallback;

public final class EmoticonImageLoader {

    /**
     * Main-looper handler that is passed to the ImageLoader and returned by getHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final com.callenor.digititem.image.lib.ImageLoader imageLoader;
    /**
     * Built with LIFO ordering, so the most recently submitted task is taken first.
     */
    private final TaskQueue executor;

    private EmoticonImageLoader() {
        this.imageLoader = new com.callenor.digititem.image.lib.ImageLoader(this.handler);
        this.imageLoader.resetDecodeSize();
        this.executor = new TaskQueue(TaskOrder.LIFO);
    }

    /**
     * Public entry to the private constructor; the byte argument is ignored.
     */
    public EmoticonImageLoader(byte unused) {
        this();
    }

    public static Handler getHandler(EmoticonImageLoader loader) {
        return loader.handler;
    }

    public static boolean loadFileIfExists(EmoticonImageLoader loader, File file, AnimatedItemImageView imageView,
            boolean fadein, ImageFormat imageFormat) {
        return loader.tryLoadFile(file, imageView, fadein, imageFormat);
    }

    /**
     * Returns true once the load is handed to the image loader, not when it finishes. Returns
     * false only for a null or absent file, and load then queues a task instead.
     */
    private boolean tryLoadFile(File file, AnimatedItemImageView imageView, boolean fadein,
            ImageFormat imageFormat) {
        if (file == null || !file.exists()) {
            return false;
        }

        this.imageLoader.load(file, imageView, fadein, imageFormat);
        return true;
    }

    public static EmoticonImageLoader getInstance() {
        return EmoticonImageLoaderHolder.get();
    }

    /**
     * Only clears the image loader's cache; tasks already in the executor queue are left as they
     * are.
     */
    public final void cancelAll() {
        this.imageLoader.clearCache();
    }

    /**
     * 絵文字読み込みをキャンセル
     * @param imageView AnimatedItemImageView
     */
    public final void cancel(AnimatedItemImageView imageView) {
        // The view's hashCode is also the id given to EmoticonLoadTask in load, so this one value
        // cancels both the queued task and the image loader's load.
        int hash = imageView.hashCode();
        this.executor.cancelById(hash);
        this.imageLoader.cancelLoad(hash);
    }

    /**
     * 絵文字のロード
     *
     * @param imageView AnimatedItemImageView
     * @param emoticonOriginal 絵文字名
     */
    public final void load(AnimatedItemImageView imageView, String emoticonOriginal) {
        File file = ResourceRepository.getFile(emoticonOriginal, Actions.emoticon_dir);
        // The extension is the text after the last dot, lowercased: "smile.GIF" gives "gif". With
        // no dot, lastIndexOf returns -1, so the whole name is used.
        String extension = emoticonOriginal.substring(emoticonOriginal.lastIndexOf(".") + 1,
                emoticonOriginal.length()).toLowerCase();
        ImageFormat imageFormat = ImageFormat.fromExtension(extension);
        // An existing file loads at once without fade-in. Otherwise a task carrying the view id,
        // the name and the target file is queued, and its callback holds the view and format.
        if (!this.tryLoadFile(file, imageView, false, imageFormat)) {
            EmoticonLoadTask task = new EmoticonLoadTask(imageView.hashCode(), emoticonOriginal, file,
                    new EmoticonLoadCallback(this, imageView, imageFormat), (byte) 0);
            this.executor.submit(task);
        }
    }
}

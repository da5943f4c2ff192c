/*
 * Bridges the download thread to the view: the path a load reports is posted to the loader's
 * handler, where the file is shown.
 */
package unnamed;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.ImageFormat;
import com.callenor.digititem.image.lib.SourceListener;
import com.callenor.sos.thumbnailcache.EmoticonImageLoader;

import java.io.File;

/**
 * Shows a downloaded emoticon file in its view, with a fade, on the main thread.
 */
public final class EmoticonLoadCallback implements SourceListener {
    final EmoticonImageLoader loader;
    final AnimatedItemImageView imageView;
    final ImageFormat imageFormat;

    public EmoticonLoadCallback(EmoticonImageLoader loader, AnimatedItemImageView imageView, ImageFormat imageFormat) {
        this.loader = loader;
        this.imageView = imageView;
        this.imageFormat = imageFormat;
    }

    @Override
    public final void onSourceReady(final String source) {
        // onSourceReady is called on the download task's thread, so the view is only touched
        // inside the posted runnable.
        EmoticonImageLoader.getHandler(loader).post(new Runnable() {
            @Override
            public void run() {
                // The path is turned back into a File and shown in the view, with the format,
                // fixed at construction.
                EmoticonImageLoader.loadFileIfExists(loader, new File(source), imageView, true, imageFormat);
            }
        });
    }
}

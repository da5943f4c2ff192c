/*
 * Receives the result of a bitmap lookup for one image-view binding and decides what the view
 * shows next. A result is honoured only while the handler's view-to-url map still maps the view to
 * this group's url. A non-null bitmap is applied and completes the load. A null one shows the
 * placeholder and fallback bitmap, then either reports the stored error or queues an
 * ImageFetchTask to fetch the image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.manager.ResultCallback;
import com.callenor.sos.thumbnailcache.BitmapCacheHandler;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;

public final class ImageLoadCallback
implements ResultCallback
{
    final BitmapCacheHandler handler;
    final ImageLoaderGroup group;
    final ThrowableRecord error;

    public ImageLoadCallback(BitmapCacheHandler paramBitmapCacheHandler, ImageLoaderGroup paramImageLoaderGroup, ThrowableRecord paramThrowableRecord)
    {
        this.handler = paramBitmapCacheHandler;
        this.group = paramImageLoaderGroup;
        this.error = paramThrowableRecord;
    }

    @Override
    public final void accept(Object paramObject)
    {
        // The result must be a Bitmap or null; any other type throws ClassCastException.
        Bitmap paramBitmap = (Bitmap)paramObject;
        String str = (String)BitmapCacheHandler.getViewUrls(this.handler).get(this.group.imageView);
        // ignore results for views that have since been bound to another url
        if ((str != null) && (str.equals(this.group.url)))
        {
            if (paramBitmap != null)
            {
                if (this.group.cropCircle)
                    BitmapCacheHandler.clearImageView(this.group.imageView);
                BitmapCacheHandler.applyBitmap(this.group.imageView, paramBitmap, this.group.rounded, this.group.radius);
                if (this.group.callback != null)
                    this.group.callback.onSuccess();
                // The load is marked finished only on this success path; the failure and refetch
                // paths leave it open.
                this.handler.finishLoading(this.group.imageView);
            }
            else
            {
                // A drawable placeholder takes precedence over a resource id, and the id is used
                // only when positive.
                if (this.group.placeholder != null)
                    this.group.imageView.setImageDrawable(this.group.placeholder);
                else if (this.group.placeholderResId > 0)
                    this.group.imageView.setImageResource(this.group.placeholderResId);
                // A fallback bitmap, if present, is applied after the placeholder and so replaces
                // it.
                if (this.group.bitmap != null)
                    BitmapCacheHandler.applyBitmap(this.group.imageView, this.group.bitmap, this.group.rounded, this.group.radius);
                // A recorded error ends the attempt with onFailure; without one, a fetch task is
                // submitted to the handler instead.
                if (this.error != null)
                {
                    if (this.group.callback != null)
                        this.group.callback.onFailure(this.error.getThrowable());
                }
                else
                {
                    ImageFetchTask localTask = new ImageFetchTask(this.handler, this.group);
                    BitmapCacheHandler.submitTask(this.handler, localTask);
                }
            }
        }
    }
}

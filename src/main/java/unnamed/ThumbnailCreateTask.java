/*
 * Background callable that decodes a reduced bitmap for each of the editor's image items and wraps
 * each one in a ThumbnailItem. The list it returns keeps the order of the activity's image items,
 * which is the shape ThumbnailResultHandler.accept expects. Memory use is logged before and after
 * decoding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callenor.sos.activity.gallery.ImageItem;
import com.callenor.sos.activity.media.editimage.ImageEditorActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThumbnailCreateTask extends TraceableCallable
{

    public ThumbnailCreateTask(ImageEditorActivity imageeditoractivity)
    {
        activity = imageeditoractivity;
    }

    @Override
    public Object call()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each dimension, about 1/16 of the pixels: a
        // 4000x3000 photo becomes 1000x750.
        options.inSampleSize = 4;
        // Purgeable lets the system reclaim the pixel memory under pressure on platform versions
        // that honour the flag.
        options.inPurgeable = true;
        options.inDither = true;
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha, so 1000x750 needs about
        // 1.5 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Logger.dt("=====> before create Thumbnails       totalMemory(in Process): %s(kb)    freeMemory: %s(kb), ", new Object[] {
            Long.valueOf(Runtime.getRuntime().totalMemory() / 1024L), Long.valueOf(Runtime.getRuntime().freeMemory() / 1024L)
        });
        List list = new ArrayList();
        for (Iterator iterator = ((List) ImageEditorActivity.getImageItems(activity)).iterator(); iterator.hasNext();)
        {
            ImageItem imageitem = (ImageItem) iterator.next();
            String s = imageitem.getImagePath();
            Bitmap bitmap = ImageUtils.decodeWithOptions(s, options);
            if (bitmap == null)
            {
                // decoding failed: stop and let the activity report it
                ImageEditorActivity.getNotifier(activity).enqueueShowDialog();
                ImageEditorActivity.openConfirmDialog(activity);
                // Returns null instead of a partial list, and the bitmaps already decoded for
                // earlier items are dropped with it.
                return null;
            }
            list.add(new ThumbnailItem(activity, bitmap, s));
        }
        Logger.dt("=====> after create Thumbnails       totalMemory(in Process): %s(kb)    freeMemory: %s(kb), ", new Object[] {
            Long.valueOf(Runtime.getRuntime().totalMemory() / 1024L), Long.valueOf(Runtime.getRuntime().freeMemory() / 1024L)
        });
        // An empty image list yields an empty list.
        return list;
    }

    final ImageEditorActivity activity;
}

/*
 * Result callback that turns a thumbnail list into editor previews on the activity, then refreshes
 * the pager and enqueues the dialog-show notification.
 */
package unnamed;

import com.callenor.sos.activity.media.editimage.EditedImagePreview;
import com.callenor.sos.activity.media.editimage.ImageEditorActivity;
import com.callenor.sos.manager.ResultCallback;

import java.util.Iterator;
import java.util.List;

public class ThumbnailResultHandler
    implements ResultCallback
{

    public ThumbnailResultHandler(ImageEditorActivity imageeditoractivity)
    {
        activity = imageeditoractivity;
    }

    @Override
    public void accept(Object obj)
    {
        // obj must be a non-null List whose elements are ThumbnailItem; otherwise the casts fail.
        for (obj = ((List)obj).iterator(); ((Iterator) (obj)).hasNext();)
        {
            ThumbnailItem thumbnailitem = (ThumbnailItem)((Iterator) (obj)).next();
            // Previews are appended in list order, so they follow the image item order. The
            // activity is passed twice, once for each of two roles.
            ImageEditorActivity.getPreviews(activity).add(EditedImagePreview.newInstance(thumbnailitem.getPath(), thumbnailitem.getBitmap(), activity, activity, ImageEditorActivity.getUsageType(activity)));
        }

        // Called once after all the adds, so the pager rebuilds its pages a single time.
        ImageEditorActivity.getPagerAdapter(activity).notifyDataSetChanged();
        ImageEditorActivity.getNotifier(activity).enqueueShowDialog();
    }

    final ImageEditorActivity activity;
}

/*
 * Background task that loads an image for the notice dialog's avatar view from the URL given as
 * the first argument. doInBackground runs loadLogo off the UI thread, which tries the cache first
 * and then a download. onPostExecute hands the result to showLogo on the UI thread, which displays
 * it only if the dialog is still on screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.callenor.sos.activity.message.NoticeActivityController;
import com.callenor.sos.thumbnailcache.DownloadBitmapHandler;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;
import com.callenor.sos.thumbnailcache.ImageMemCache;

public class CompanyLogoLoadTask extends AsyncTask
{

    private CompanyLogoLoadTask(NoticeActivityController noticeactivitycontroller)
    {
        controller = noticeactivitycontroller;
    }

    public CompanyLogoLoadTask(NoticeActivityController noticeactivitycontroller, CompanyLogoLoadTask companylogoloadtask)
    {
        this(noticeactivitycontroller);
    }

    /**
     * Only as[0] is read, so the array must hold at least one element. Returns null when no
     * attempt yields a bitmap that is non-null and not recycled.
     */
    protected Bitmap loadLogo(String as[])
    {
        Bitmap bitmap;
        // up to five attempts: memory cache first, then download
        for (int i = 0; i < 5; i++)
        {
            // Uses the "company" category with no resizing; the cache lookup and the download both
            // use this group's url, category, size and resize flag.
            ImageLoaderGroup imageloadergroup = (new ImageLoaderBuilder(null, as[0])).category("company").withoutResize().build();
            bitmap = ImageMemCache.getInstance().loadFromFile(imageloadergroup.url, imageloadergroup.category, true, imageloadergroup.width, imageloadergroup.height, imageloadergroup.resize);
            // A recycled bitmap can no longer be drawn, so it counts as a cache miss and triggers
            // a download.
            if (bitmap == null || bitmap.isRecycled())
            {
                bitmap = DownloadBitmapHandler.loadBitmap(imageloadergroup);
            }
            if (bitmap != null && !bitmap.isRecycled())
            {
                return bitmap;
            }
        }
        bitmap = null;
        return bitmap;
    }

    protected void showLogo(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        // The dialog can close while the download runs; if it has, the view is left untouched.
        if (bitmap != null && !bitmap.isRecycled() && NoticeActivityController.getAvatarView(controller) != null && controller.dialog != null && controller.dialog.isShowing())
        {
            NoticeActivityController.getAvatarView(controller).setImageBitmap(bitmap);
            // 0 is View.VISIBLE, so the avatar view is shown only after a usable bitmap arrives.
            NoticeActivityController.getAvatarView(controller).setVisibility(0);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadLogo((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showLogo((Bitmap)obj);
    }

    final NoticeActivityController controller;
}

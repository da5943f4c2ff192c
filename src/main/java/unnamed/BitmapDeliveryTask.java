/*
 * Runnable that puts an already decoded bitmap into a target's image view and then reports
 * success, so the delivery can be queued and run later.
 */
package unnamed;

import android.graphics.Bitmap;

import com.callenor.sos.thumbnailcache.BitmapCacheHandler;

final class BitmapDeliveryTask
  implements Runnable
{
  final BitmapTarget target;
  final boolean clearFirst;
  final Bitmap bitmap;
  final boolean fadeIn;
  final int cornerRadius;
  final String url;

  BitmapDeliveryTask(BitmapTarget paramTarget, boolean paramBoolean1, Bitmap paramBitmap, boolean paramBoolean2, int paramInt, String paramString)
  {
    this.target = paramTarget;
    this.clearFirst = paramBoolean1;
    this.bitmap = paramBitmap;
    this.fadeIn = paramBoolean2;
    this.cornerRadius = paramInt;
    this.url = paramString;
  }

  @Override
  public final void run()
  {
    // Clearing is optional; when set, the view's current content is reset before the new bitmap is
    // applied.
    if (this.clearFirst)
      BitmapCacheHandler.clearImageView(this.target.imageView);
    BitmapCacheHandler.applyBitmap(this.target.imageView, this.bitmap, this.fadeIn, this.cornerRadius);
    // The listener is optional, and success is signalled only after the bitmap has been applied.
    if (this.target.listener != null)
      this.target.listener.onSuccess();
  }
}

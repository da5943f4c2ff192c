/*
 * Single-method callback that hands on a loaded bitmap, or an error record, with its source
 * string, two flags and two integers.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapReadyCallback
{
    void deliver(String paramString, Bitmap paramBitmap, ThrowableRecord paramThrowableRecord, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2);
}

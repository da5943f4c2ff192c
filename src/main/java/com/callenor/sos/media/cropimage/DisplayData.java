/*
 * The pair ImageViewTouchBase shows from. Both fields are final, so changing the picture or the
 * rotation means making a new instance.
 */
package com.callenor.sos.media.cropimage;

import android.graphics.Bitmap;

/**
 * A bitmap to show and the rotation (degrees, clockwise) it is shown with.
 */
public final class DisplayData {
    public final Bitmap bitmap;
    public final int rotation;

    public DisplayData(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }
}

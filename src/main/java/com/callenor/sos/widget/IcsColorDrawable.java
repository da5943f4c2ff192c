/*
 * Drawable that fills its bounds with one ARGB color, captured once by drawing a ColorDrawable
 * into a 1×1 bitmap and reading that pixel back.
 */
package com.callenor.sos.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class IcsColorDrawable extends Drawable {
    private final Paint paint = new Paint();

    private int color;

    public IcsColorDrawable(ColorDrawable colorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        colorDrawable.draw(new Canvas(bitmap));
        color = bitmap.getPixel(0, 0);
        bitmap.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        int alpha = color >>> 24;
        // A fully transparent color draws nothing.
        if(alpha != 0) {
            paint.setColor(color);
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public int getOpacity() {
        return color >>> 24;
    }

    @Override
    public void setAlpha(int alpha) {
        int oldAlpha = color >>> 24;

        if(alpha != oldAlpha) {
            // Only the top byte changes: 0x80FF0000 with alpha 0xFF becomes 0xFFFF0000, and
            // nothing is invalidated when the alpha is unchanged.
            color &= 0x00FFFFFF;
            color |= (alpha << 24);
            invalidateSelf();
        }
    }

    /**
     * Color filters are ignored.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}

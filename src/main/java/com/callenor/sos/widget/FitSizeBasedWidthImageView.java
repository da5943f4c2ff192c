/*
 * An ImageView that, for bitmap drawables, scales the bitmap to the canvas width while keeping its
 * aspect ratio. It draws the bitmap at the left edge, placed vertically by a gravity value that
 * defaults to top. Other drawables use normal ImageView drawing.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.callenor.sos.log.Logger;

public class FitSizeBasedWidthImageView extends ImageView {

    private int gravity = Gravity.TOP;

    public FitSizeBasedWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitSizeBasedWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height scales by the same ratio as width, so a 200x100 bitmap at targetWidth 400 becomes
     * 400x200. Integer division truncates, so 300x100 at 200 gives a height of 66.
     */
    private Bitmap scaleBitmapToWidth(int targetWidth, Bitmap bitmap) {

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int scaledHeight = height * targetWidth / width;

        return Bitmap.createScaledBitmap(bitmap, targetWidth, scaledHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable)getDrawable()).getBitmap();

            // The bitmap is rescaled on every draw where the widths differ, and the scaled copy is
            // not kept.
            if (b != null && canvas.getWidth() != b.getWidth()) {
                Logger.d("++ TEST onDraw resize ()");
                b = scaleBitmapToWidth(canvas.getWidth(), b);
            }

            if (b != null) {

                int top = 0;

                // Only the vertical bits of gravity are used, and the horizontal position is
                // always 0.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        // Centers only a bitmap shorter than the canvas. For example, a canvas of
                        // 500 and a bitmap of 300 give top 100, while a taller bitmap starts at 0.
                        top = (b.getHeight() < canvas.getHeight()) ? (canvas.getHeight() - b.getHeight()) / 2 : 0;

                        break;

                    // A bitmap taller than the canvas gets a negative top, so its upper part falls
                    // outside the canvas.
                    case Gravity.BOTTOM:
                        // bottom gravity aligns the bitmap with the bottom edge
                        top = canvas.getHeight() - b.getHeight();
                        break;

                    case Gravity.TOP:
                        // nothing to do
                        break;
                }


                // The destination equals the bitmap's own size, so drawBitmap does no further
                // scaling.
                Rect dest = new Rect(0, top, 0 + b.getWidth(), top + b.getHeight());
                canvas.drawBitmap(b, null, dest, null);
            }
        } else {
            super.onDraw(canvas);
        }
    }


    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}

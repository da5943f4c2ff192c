/*
 * Draws its bitmap through displayMatrix, which is baseMatrix followed by suppMatrix. baseMatrix
 * rotates the bitmap by displayData.rotation and fits it centered in the view; suppMatrix holds
 * zoom and pan. setImageData waits until the view has a width by storing a runnable for onLayout.
 * Every matrix change goes through applyMatrix, which notifies subclasses through
 * onDisplayMatrixChanged.
 */
package com.callenor.sos.media.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageViewUpdater;
import unnamed.SetImageRunnable;

/**
 * Image view that shows its bitmap through a matrix: a base matrix fits the (rotated) bitmap into
 * the view, a second one holds the user's zoom.
 */
public class ImageViewTouchBase extends ImageView {
    public final Handler handler = new Handler(Looper.getMainLooper());

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private DisplayData displayData = new DisplayData(null, 0);
    /**
     * Only the latest deferred setImageData is kept; each call made before layout replaces it.
     */
    private Runnable pendingLayout;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public Bitmap getBitmap() {
        return displayData.bitmap;
    }

    public int getRotationDegrees() {
        return displayData.rotation;
    }

    /** Shows the bitmap with the current rotation; resetZoom drops the user's zoom. */
    public void setImageBitmap(Bitmap bitmap, boolean resetZoom) {
        setImageData(new DisplayData(bitmap, displayData.rotation), resetZoom);
    }

    /** Shows the bitmap with its rotation, once the view has a size. */
    public void setImageData(DisplayData data, boolean resetZoom) {
        if (getWidth() <= 0) {
            pendingLayout = new SetImageRunnable(this, data, resetZoom);
            return;
        }
        displayData = data;
        // Calls ImageView's one-argument setImageBitmap, not the two-argument method above, so it
        // does not recurse.
        super.setImageBitmap(data.bitmap);
        if (resetZoom) {
            suppMatrix.reset();
        }
        updateLayout(this);
    }

    /** Recomputes the fitting matrix from the view size and shows the result. */
    public static void updateLayout(ImageViewTouchBase view) {
        view.computeBaseMatrix();
        view.applyMatrix();
    }

    private void computeBaseMatrix() {
        baseMatrix.reset();
        final Bitmap bitmap = displayData.bitmap;
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Rotations of 90 or 270 swap the sides, so a 400x300 bitmap at 90 is fitted as 300x400.
        final boolean sideways = (displayData.rotation / 90) % 2 != 0;
        final float w = sideways ? bitmap.getHeight() : bitmap.getWidth();
        final float h = sideways ? bitmap.getWidth() : bitmap.getHeight();
        // Rotates about the bitmap's center, then shifts so the rotated box starts at the origin.
        baseMatrix.postTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
        baseMatrix.postRotate(displayData.rotation);
        baseMatrix.postTranslate(w / 2F, h / 2F);
        // Fits the view but never scales above 3x. For 300x400 in a 600x1000 view: min(2, 2.5, 3)
        // = 2, giving 600x800 offset by (0, 100). A 100x100 bitmap stops at 3 and sits at (150,
        // 350).
        final float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 3F);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - w * scale) / 2F, (getHeight() - h * scale) / 2F);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
        // Subclasses get a copy, so keeping it cannot alter displayMatrix.
        onDisplayMatrixChanged(new Matrix(displayMatrix));
    }

    /** Called whenever the shown matrix changes. */
    protected void onDisplayMatrixChanged(Matrix matrix) {
    }

    public float getScale() {
        final float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only scales and translations are posted to suppMatrix, so its x scale is the zoom, where
        // 1 means fitted.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale (1 = fitted) around the view point (centerX, centerY), keeping the image in view. */
    public void zoomTo(float scale, float centerX, float centerY) {
        final float target = Math.max(1F, Math.min(scale, 4F));
        // Scales relative to the current zoom, so going from 2 to 3 posts 1.5. The target is held
        // between 1 and 4.
        final float delta = target / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        final Bitmap bitmap = displayData.bitmap;
        if (bitmap != null) {
            final Matrix m = new Matrix(baseMatrix);
            m.postConcat(suppMatrix);
            final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            m.mapRect(rect);
            float dx = 0, dy = 0;
            // After scaling, an image narrower or shorter than the view is centered on that axis.
            // A larger one is shifted only to close a gap at an edge.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2F - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2F - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final Runnable pending = pendingLayout;
        // Cleared before running, because the pending setImageData may store a new runnable if the
        // width is still 0, and that one must survive.
        pendingLayout = null;
        if (pending != null) {
            pending.run();
        } else if (changed) {
            // Posted, so the update runs after this layout pass finishes.
            handler.post(new ImageViewUpdater(this));
        }
    }
}

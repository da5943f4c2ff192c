/*
 * Shared logic of a crop rectangle. The crop lives in image coordinates and is mapped through a
 * copy of the view's matrix into drawRect whenever the matrix or the crop changes. getHit sorts a
 * view point into edge or move codes. moveBy resizes the crop about its center, within imageRect.
 * Subclasses do the drawing and setup.
 */
package com.callenor.sos.media.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The crop rectangle over an image: cropRect is in image coordinates, drawRect is where it shows
 * on the view (through imageMatrix). Hit codes: 1 outside, 2/4/8/16 on the left/right/top/bottom
 * edge (combinable), 32 inside (move).
 */
public abstract class HighlightViewBase {
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;

    /** Smallest crop side, in image pixels. */
    private static final float MIN_SIZE = 25F;

    protected final View view;
    public Rect drawRect;
    public RectF cropRect;
    public RectF imageRect;
    public Matrix imageMatrix;
    public final Paint outlinePaint = new Paint();
    public final Paint focusedPaint = new Paint();
    public final Paint unfocusedPaint = new Paint();
    public Drawable rotateHandle;
    public Drawable sideHandle;
    public Drawable edgeHandle;
    public boolean hasFocus;
    public boolean hidden;
    public boolean circle;
    public TouchListener mode = TouchListener.None;
    public boolean fixAspectRatio;
    public float aspectRatio;

    protected HighlightViewBase(View view) {
        this.view = view;
    }

    public abstract void draw(Canvas canvas);

    public abstract void initialize(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio);

    /** Where cropRect shows on the view. */
    public final Rect computeDrawRect() {
        final RectF r = new RectF(cropRect);
        imageMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** Follows a change of the view's matrix (zoom, layout). */
    public final void setImageMatrix(Matrix matrix) {
        // Copies the matrix, so later changes to the caller's instance do not move this highlight.
        imageMatrix = new Matrix(matrix);
        drawRect = computeDrawRect();
    }

    /** The crop in whole image pixels. */
    public final Rect getCropRect() {
        // Casting truncates toward zero, so 10.7 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /** Hit code of a view point (see the class comment). */
    public final int getHit(float x, float y) {
        final Rect r = computeDrawRect();
        final float slop = 20F;
        final boolean verticalCheck = (y >= r.top - slop) && (y < r.bottom + slop);
        final boolean horizCheck = (x >= r.left - slop) && (x < r.right + slop);
        int retval = GROW_NONE;
        if (!circle) {
            // Edge codes keep the GROW_NONE bit. For r = (100, 100, 300, 200) and a touch at (105,
            // 150): |100 - 105| = 5 < 20 with y in the band, giving 1 | 2 = 3. A corner sets two
            // edge bits.
            if ((Math.abs(r.left - x) < slop) && verticalCheck) {
                retval |= GROW_LEFT_EDGE;
            }
            if ((Math.abs(r.right - x) < slop) && verticalCheck) {
                retval |= GROW_RIGHT_EDGE;
            }
            if ((Math.abs(r.top - y) < slop) && horizCheck) {
                retval |= GROW_TOP_EDGE;
            }
            if ((Math.abs(r.bottom - y) < slop) && horizCheck) {
                retval |= GROW_BOTTOM_EDGE;
            }
        } else {
            // The radius is half the drawn width. A touch within slop of the ring gets two edge
            // bits by quadrant and no GROW_NONE bit: center (200, 150), radius 100, touch (295,
            // 150) gives 4 | 16 = 20.
            final float dx = x - r.centerX();
            final float dy = y - r.centerY();
            final double distance = Math.sqrt(dx * dx + dy * dy);
            final double radius = r.width() / 2.0;
            if (Math.abs(distance - radius) <= slop) {
                retval = (dx >= 0 ? GROW_RIGHT_EDGE : GROW_LEFT_EDGE) | (dy >= 0 ? GROW_BOTTOM_EDGE : GROW_TOP_EDGE);
            } else if (distance < radius) {
                retval = MOVE;
            }
            return retval;
        }
        // Only a touch that hit no edge and lies inside becomes MOVE.
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /**
     * Grows the crop by dx on the left and right and dy on the top and bottom (shrinks for
     * negative values), keeping the aspect ratio when it is fixed and staying inside the image.
     */
    public final void moveBy(float dx, float dy) {
        // aspectRatio acts as width over height: with a fixed ratio dy follows dx, or dx follows
        // dy when dx is 0.
        if (fixAspectRatio) {
            if (dx != 0F) {
                dy = dx / aspectRatio;
            } else if (dy != 0F) {
                dx = dy * aspectRatio;
            }
        }
        final RectF r = new RectF(cropRect);
        // Growth is capped at the image size. With image width 400, crop 300 and dx 80: 300 + 160
        // > 400, so dx becomes 50 and the width becomes 400.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (fixAspectRatio) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (fixAspectRatio) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);
        // The crop is widened to MIN_SIZE, and heightened to the matching minimum, before being
        // pushed back inside imageRect. Left and top take precedence over right and bottom.
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        final float minHeight = fixAspectRatio ? MIN_SIZE / aspectRatio : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0F, -(minHeight - r.height()) / 2F);
        }
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeDrawRect();
        view.invalidate();
    }
}

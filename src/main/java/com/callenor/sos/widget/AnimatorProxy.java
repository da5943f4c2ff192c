/*
 * Emulates alpha and translation on views for API levels below 11, where View lacks those
 * properties. Each view gets at most one proxy, an Animation attached to the view with zero
 * duration and fill-after. Every frame, applyTransformation writes the stored alpha, scale and
 * translation into the view's drawing transformation. Setters change the stored values and
 * invalidate only the affected region: for translation, the union of the old and new bounds in the
 * parent.
 */
package com.callenor.sos.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.FloatMath;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class AnimatorProxy extends Animation
{
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;
    /**
     * Weak keys let a view be collected; the proxy refers to its view only through a
     * WeakReference, so the map value does not keep its key alive.
     */
    private static final WeakHashMap<View, AnimatorProxy> proxies = new WeakHashMap<View, AnimatorProxy>();

    public static AnimatorProxy wrap(View view)
    {
        AnimatorProxy proxy = proxies.get(view);
        if (proxy == null)
        {
            proxy = new AnimatorProxy(view);
            proxies.put(view, proxy);
        }
        return proxy;
    }

    private final WeakReference<View> viewRef;

    private float alpha;

    private float scaleX;

    private float scaleY;

    private float translationX;

    private float translationY;

    private final RectF previousBounds;
    private final RectF currentBounds;

    private final Matrix matrix;

    private AnimatorProxy(View view)
    {
        alpha = 1;
        scaleX = 1;
        scaleY = 1;
        previousBounds = new RectF();
        currentBounds = new RectF();
        matrix = new Matrix();

        // Apply immediately and keep the result
        setDuration(0);
        // Zero duration with fill-after makes the transformation apply immediately and keep
        // applying after the animation ends.
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    public final float getAlpha()
    {
        return alpha;
    }

    @Override
    public final void reset()
    {
        // The transformation must never be reset
    }

    public final void setAlpha(float alpha)
    {
        // An unchanged value skips the redraw.
        if (this.alpha != alpha)
        {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null)
            {
                view.invalidate();
            }
        }
    }

    @Override
    protected final void applyTransformation(float ratio, Transformation transformation)
    {
        View view = viewRef.get();
        if (view != null)
        {
            transformation.setAlpha(alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }

    private void applyMatrix(Matrix transformMatrix, View view)
    {
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();

        float sx = scaleX;
        float sy = scaleY;

        // Scaling is centred: with width 100 and sx 1.5, the scaled width is 150 and dx is 25, so
        // shifting by -25 keeps the view centred where it was.
        if (sx != 1.0f || sy != 1.0f)
        {
            float fullScaleWidth = sx * viewWidth;
            float fullScaleHeight = sy * viewHeight;
            float dx = (fullScaleWidth - viewWidth) / 2;
            float dy = (fullScaleHeight - viewHeight) / 2;
            transformMatrix.postScale(sx, sy);
            transformMatrix.postTranslate(-dx, -dy);
        }

        // Translation is applied after any scale, so it is in unscaled parent pixels.
        transformMatrix.postTranslate(translationX, translationY);
    }

    private void computeBounds(RectF bounds, View view)
    {
        // Starts from the view's local rectangle, maps it through the same matrix used for
        // drawing, then offsets it by left and top into parent coordinates.
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        Matrix transformMatrix = matrix;
        // Reuses the one matrix field instead of allocating on every call; it must be reset before
        // each use.
        transformMatrix.reset();
        applyMatrix(transformMatrix, view);
        transformMatrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // Straighten bounds' rect
        if (bounds.right < bounds.left)
        {
            final float swap = bounds.right;
            bounds.right = bounds.left;
            bounds.left = swap;
        }
        if (bounds.bottom < bounds.top)
        {
            final float swap = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = swap;
        }
    }

    public final float getTranslationX()
    {
        return translationX;
    }

    private void invalidateUnion()
    {
        final View view = viewRef.get();
        if (view != null)
        {
            final View parent = (View) view.getParent();
            if (parent != null)
            {
                // Re-attaches this proxy so the view's animation is this one when the parent
                // redraws.
                view.setAnimation(this);
                final RectF dirty = this.currentBounds;
                computeBounds(dirty, view);
                dirty.union(previousBounds);
                // floor and ceil round outward so fractional edges are still repainted.
                parent.invalidate((int) FloatMath.floor(dirty.left), (int) FloatMath.floor(dirty.top), (int) FloatMath
                        .ceil(dirty.right), (int) FloatMath.ceil(dirty.bottom));
            }
        }
    }

    public final void setTranslationX(float translationX)
    {
        if (this.translationX != translationX)
        {
            // Bounds must be saved before the value changes, or the old area would not be in the
            // dirty union and would leave a stale image.
            saveBounds();
            this.translationX = translationX;
            invalidateUnion();
        }
    }

    private void saveBounds()
    {
        final View view = viewRef.get();
        if (view != null)
        {
            computeBounds(previousBounds, view);
        }
    }
}

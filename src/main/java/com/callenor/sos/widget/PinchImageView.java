/*
 * Image view with matrix scaling that pans with one finger and zooms with a two-finger pinch.
 * Acting as its own touch listener, it captures startMatrix and a start point for each gesture,
 * and each move rebuilds imageMatrix from them. clampMatrix then bounds scale and translation and
 * saves the result as baseMatrix, the fallback when a zoom passes ZOOM_BASE. Setting an image, or
 * the first layout, calls initialize, which resets the matrices, fits and centers the image, and
 * builds the gesture detector that onTouch needs.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;

import unnamed.PinchDoubleTapListener;

public class PinchImageView extends ImageView implements View.OnTouchListener
{

	private Matrix					imageMatrix	= new Matrix();
	private Matrix					startMatrix	= new Matrix();
	private Matrix					baseMatrix	= new Matrix();
	/**
	 * One of NONE, DRAG or ZOOM; reset to NONE on every ACTION_DOWN.
	 */
	private int						touchMode	= 0;
	private PointF					startPoint	= new PointF();
	private PointF					midPoint	= new PointF();
	private float					startDistance;
	private OnTouchListener			userTouchListener;
	private GestureDetector			gestureDetector;
	private boolean					initialized	= false;
	private boolean					draggable	= true;
	private static final int		NONE		= 0;
	private static final int		DRAG		= 1;
	private static final int		ZOOM		= 2;
	/**
	 * Serves both as the largest scale clampMatrix accepts and as the smallest finger spacing, in
	 * pixels, that starts or updates a zoom.
	 */
	private static final int		ZOOM_BASE	= 10;

	public PinchImageView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PinchImageView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		startDistance = 1;
		super.setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Distance between pointers 0 and 1, so pointers at (0,0) and (30,40) give 50; the event must
	 * carry two pointers.
	 */
	private float spacing(final MotionEvent event)
	{
		final float x = APICompatibility.getInstance().getPointerX(event, 0) - APICompatibility.getInstance().getPointerX(event, 1);
		final float y = APICompatibility.getInstance().getPointerY(event, 0) - APICompatibility.getInstance().getPointerY(event, 1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public static int setTouchMode(final PinchImageView view, final int touchMode)
	{
		view.touchMode = touchMode;
		return touchMode;
	}

	public static Matrix imageMatrixOf(final PinchImageView view)
	{
		return view.imageMatrix;
	}

	/**
	 * Bounds a matrix against the view and the drawable's intrinsic size, writes it back and saves
	 * it as baseMatrix; without a drawable nothing changes.
	 */
	private void clampMatrix(final Matrix imageMatrix, final ImageView view)
	{

		float[] val = new float[9];
		imageMatrix.getValues(val);

		final float[] baseVal = new float[9];
		baseMatrix.getValues(baseVal);
		final int viewWidth = view.getWidth();
		final int viewHeight = view.getHeight();
		final Drawable d = view.getDrawable();
		if (d != null) {
			final int drawbleWidth = d.getIntrinsicWidth();
			final int drawbleHeight = d.getIntrinsicHeight();

			final int scaleWidth = (int) (drawbleWidth * val[Matrix.MSCALE_X]);
			final int scaleHeight = (int) (drawbleHeight * val[Matrix.MSCALE_Y]);
			// Keeps the image edges at or beyond the view edges: translation stays between
			// viewWidth - scaledWidth and 0, so a 600 px image in a 400 px view has x in [-200,
			// 0].
			if (val[Matrix.MTRANS_X] < viewWidth - scaleWidth) {
				val[Matrix.MTRANS_X] = viewWidth - scaleWidth;
			}
			if (val[Matrix.MTRANS_Y] < viewHeight - scaleHeight) {
				val[Matrix.MTRANS_Y] = viewHeight - scaleHeight;
			}
			if (val[Matrix.MTRANS_X] > 0) {
				val[Matrix.MTRANS_X] = 0;
			}
			if (val[Matrix.MTRANS_Y] > 0) {
				val[Matrix.MTRANS_Y] = 0;
			}

			// A scale past ZOOM_BASE on either axis is replaced by the last clamped scale and
			// translation.
			if (val[Matrix.MSCALE_X] > ZOOM_BASE || val[Matrix.MSCALE_Y] > ZOOM_BASE) {
				val[Matrix.MSCALE_X] = baseVal[Matrix.MSCALE_X];
				val[Matrix.MSCALE_Y] = baseVal[Matrix.MSCALE_Y];
				val[Matrix.MTRANS_X] = baseVal[Matrix.MTRANS_X];
				val[Matrix.MTRANS_Y] = baseVal[Matrix.MTRANS_Y];
			}
			// A drawable that fits the view at its own size is never shown below scale 1.
			if (drawbleWidth <= viewWidth && drawbleHeight <= viewHeight) {
				if (val[Matrix.MSCALE_X] < 1) {
					val[Matrix.MSCALE_X] = 1;
				}
				if (val[Matrix.MSCALE_Y] < 1) {
					val[Matrix.MSCALE_Y] = 1;
				}
			}
			else {
				// A larger drawable shrunk below the view on both axes is set back to fit:
				// portrait by height, otherwise by width, then by the other axis if it still
				// overflows.
				if (scaleWidth < viewWidth && scaleHeight < viewHeight) {
					if (drawbleWidth < drawbleHeight) {
						val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewHeight / (float) drawbleHeight;

					}
					if (drawbleWidth >= drawbleHeight) {
						val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewWidth / (float) drawbleWidth;
					}
					if ((int) (drawbleWidth * val[Matrix.MSCALE_X]) > viewWidth) {
						val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewWidth / (float) drawbleWidth;
					}
					if ((int) (drawbleHeight * val[Matrix.MSCALE_Y]) > viewHeight) {
						val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewHeight / (float) drawbleHeight;
					}

				}
			}
			// Centers any axis where the image is smaller than the view: a 300 px image in a 400
			// px view gets x = 200 - 150 = 50.
			if ((int) (drawbleWidth * val[Matrix.MSCALE_X]) < viewWidth) {
				val[Matrix.MTRANS_X] = viewWidth / 2.0f - (int) (drawbleWidth * val[Matrix.MSCALE_X]) / 2.0f;
			}
			if ((int) (drawbleHeight * val[Matrix.MSCALE_Y]) < viewHeight) {
				val[Matrix.MTRANS_Y] = viewHeight / 2.0f - (int) (drawbleHeight * val[Matrix.MSCALE_Y]) / 2.0f;
			}
			imageMatrix.setValues(val);
			baseMatrix.set(imageMatrix);

		}
	}

	private void midPoint(final PointF point, final MotionEvent event)
	{
		final float x = APICompatibility.getInstance().getPointerX(event, 0) + APICompatibility.getInstance().getPointerX(event, 1);
		final float y = APICompatibility.getInstance().getPointerY(event, 0) + APICompatibility.getInstance().getPointerY(event, 1);
		point.set(x / 2, y / 2);
	}

	public static void applyClamp(final PinchImageView view, final Matrix matrix, final ImageView imageView)
	{
		view.clampMatrix(matrix, imageView);
	}

	/**
	 * Starts from fresh identity matrices, so any zoom is lost; the gesture detector is built only
	 * after clamping and fitting finish without an exception.
	 */
	public void initialize()
	{
		imageMatrix = new Matrix();
		startMatrix = new Matrix();
		baseMatrix = new Matrix();
		try {
			clampMatrix(imageMatrix, this);
			setImageMatrix(imageMatrix);
			fitImageToView();

		}
		catch (final Exception e) {
			Logger.e(e);
			return;
		}
		gestureDetector = new GestureDetector(new PinchDoubleTapListener(this));
	}

	/**
	 * Fits the image into the view at zero offset, shrinking it when an axis overflows, scaling it
	 * up when the drawable is smaller on both axes, then centering. Example: a 1000x500 drawable
	 * in a 400x800 view gets scale 0.4, size 400x200 and a y offset of 400 - 100 = 300.
	 */
	public void fitImageToView()
	{

		final float[] val = new float[9];
		imageMatrix.getValues(val);

		final int viewWidth = this.getWidth();
		final int viewHeight = this.getHeight();
		final Drawable d = this.getDrawable();
		if (d != null) {
			final int drawbleWidth = d.getIntrinsicWidth();
			final int drawbleHeight = d.getIntrinsicHeight();

			final int scaleWidth = (int) (drawbleWidth * val[Matrix.MSCALE_X]);
			final int scaleHeight = (int) (drawbleHeight * val[Matrix.MSCALE_Y]);
			val[Matrix.MTRANS_X] = 0;
			val[Matrix.MTRANS_Y] = 0;

			if (scaleWidth > viewWidth || scaleHeight > viewHeight) {
				if (scaleWidth < scaleHeight) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewHeight / (float) drawbleHeight;
				}
				if (scaleWidth >= scaleHeight) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewWidth / (float) drawbleWidth;
				}
				if ((int) (drawbleWidth * val[Matrix.MSCALE_X]) > viewWidth) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewWidth / (float) drawbleWidth;
				}
				if ((int) (drawbleHeight * val[Matrix.MSCALE_Y]) > viewHeight) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewHeight / (float) drawbleHeight;
				}

			}
			if (drawbleWidth < viewWidth && drawbleHeight < viewHeight) {
				if ((float) (drawbleWidth / drawbleHeight) < viewWidth / viewHeight) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewHeight / (float) drawbleHeight;
				}
				if ((float) (drawbleWidth / drawbleHeight) >= viewWidth / viewHeight) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewWidth / (float) drawbleWidth;
				}
				if ((int) (drawbleWidth * val[Matrix.MSCALE_X]) > viewWidth) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewWidth / (float) drawbleWidth;
				}
				if ((int) (drawbleHeight * val[Matrix.MSCALE_Y]) > viewHeight) {
					val[Matrix.MSCALE_X] = val[Matrix.MSCALE_Y] = viewHeight / (float) drawbleHeight;
				}
			}
			if ((int) (drawbleWidth * val[Matrix.MSCALE_X]) < viewWidth) {
				val[Matrix.MTRANS_X] = viewWidth / 2.0f - (int) (drawbleWidth * val[Matrix.MSCALE_X]) / 2.0f;
			}
			if ((int) (drawbleHeight * val[Matrix.MSCALE_Y]) < viewHeight) {
				val[Matrix.MTRANS_Y] = viewHeight / 2.0f - (int) (drawbleHeight * val[Matrix.MSCALE_Y]) / 2.0f;
			}
			imageMatrix.setValues(val);
			setImageMatrix(imageMatrix);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		Logger.d("onLayout");
		super.onLayout(changed, left, top, right, bottom);
		// The first layout is the first point where the view has a real size, which fitting needs;
		// later layouts only re-clamp the current matrix.
		if (!initialized) {
			initialize();
			initialized = true;
		}
		clampMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		// A listener set with setOnTouchListener sees each event first and can consume it before
		// pan or zoom runs.
		if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
			return true;
		}
		final ImageView v1 = (ImageView) v;
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			touchMode = NONE;
		}
		// Outside a drag or pinch, the event also goes to the view's own onTouchEvent.
		if (touchMode != ZOOM && touchMode != DRAG) {
			v1.onTouchEvent(event);
		}
		// Events the gesture detector consumes skip pan, zoom and clamping.
		if (!gestureDetector.onTouchEvent(event)) {
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				startMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// A second finger starts a zoom only when the fingers are more than ZOOM_BASE
				// apart; startPoint then becomes their midpoint, the scaling pivot.
				startDistance = spacing(event);
				if (startDistance > ZOOM_BASE) {
					startMatrix.set(imageMatrix);
					midPoint(startPoint, event);
					touchMode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				// The first move after a down becomes a drag unless dragging is off; a zoom in
				// progress is left as it is.
				if (draggable && touchMode == NONE) {
					touchMode = DRAG;
				}
				if (touchMode == DRAG) {
					imageMatrix.set(startMatrix);

					// The offset is measured from the down point and applied to startMatrix, so
					// each move replaces the previous one instead of adding to it.
					imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				}
				else if (touchMode == ZOOM && APICompatibility.getInstance().getPointerCount(event) >= 2) {

					midPoint(midPoint, event);
					final float distance = spacing(event);
					if (distance > ZOOM_BASE) {
						// Example: fingers 100 px apart at the start and 150 px now give scale
						// 1.5. The midpoint shift, divided by the scale, is added before scaling
						// about the starting midpoint.
						final float scale = (distance / startDistance);
						imageMatrix.set(startMatrix);
						final float midScaleX = midPoint.x - startPoint.x;
						final float midScaleY = midPoint.y - startPoint.y;
						imageMatrix.postTranslate(midScaleX / scale, midScaleY / scale);
						imageMatrix.postScale(scale, scale, startPoint.x, startPoint.y);
					}

				}
				break;
			}

			clampMatrix(imageMatrix, v1);

			v1.setImageMatrix(imageMatrix);
		}
		// Always consumes the event so this view keeps receiving the rest of the gesture.
		return true;
	}

	public void setDraggable(final boolean draggable)
	{
		this.draggable = draggable;
	}

	@Override
	public void setImageBitmap(final Bitmap bm)
	{
		Logger.d("setImageBitmap");
		super.setImageBitmap(bm);
		// Clearing initialized makes the next layout fit again, since this call may run before the
		// view has its final size.
		initialized = false;
		initialize();
	}

	@Override
	public void setImageDrawable(final Drawable drawable)
	{
		Logger.d("setImageDrawable");
		super.setImageDrawable(drawable);
		initialized = false;
		initialize();
	}

	@Override
	public void setImageResource(final int resId)
	{
		Logger.d("setImageResource");
		super.setImageResource(resId);
		initialized = false;
		initialize();
	}

	@Override
	public void setOnTouchListener(final OnTouchListener l)
	{
		// super.setOnTouchListener is not called, so this view stays its own listener and l is
		// consulted first inside onTouch.
		userTouchListener = l;
	}
}

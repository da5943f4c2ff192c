/*
 * Tracks two-pointer touches on a map view and reports them to a TwoFingerGestureListener. An
 * ACTION_POINTER_DOWN copies the event as the start event. While either pointer lies within the
 * edge slop of the display, the detector only follows the pointers; once both are clear of the
 * edges it sets notified. From then on each ACTION_MOVE refreshes span, focus, time and pressure
 * through updateGesture and may call onGesture, which can re-base the start event, while getScale
 * reads these values. A pointer lift or a cancel resets the state and recycles the copied events.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nhn.android.maps.tile.MapPlatform;

/**
 * this class is detects whether there are two pointers are on the screen and computes the gesture information
 * 
 */
public final class TwoFingerGestureDetector {
	private final Context					context;
	private final TwoFingerGestureListener	listener;
	/**
	 * Edge slop in pixels from ViewConfiguration; a pointer closer than this to a display edge
	 * counts as being in the slop region.
	 */
	private final float						edgeSlop;

	private float							focusX;
	private float							focusY;
	/**
	 * Set on each ACTION_POINTER_DOWN to the display width and height minus edgeSlop, the far
	 * limits of the slop test.
	 */
	private float							maxX;
	private float							maxY;
	/**
	 * Span vector of the start event, pointer 1 minus pointer 0; deltaX and deltaY hold the same
	 * vector for the latest event.
	 */
	private float							spanXDelta;
	private float							spanYDelta;
	private MotionEvent						startEvent;
	private boolean							inGesture;
	/**
	 * Once true, onTouchEvent uses the branch that feeds the listener; only reset clears it.
	 */
	private boolean							notified;
	private MotionEvent						lastEvent;
	/**
	 * startSpan, initialSpan and scaleFactor use -1 as a not-yet-computed marker; updateGesture
	 * sets the marker and getScale fills the values.
	 */
	private float							startSpan;
	private float							initialSpan;
	private float							currentPressure;
	private float							pressureSum;
	private float							scaleFactor;
	private long							timeDelta;
	private float							deltaX;
	private float							deltaY;
	private final Rect						screenBounds;

	/**
	 * @param context
	 *        context used for the view configuration and display metrics
	 * @param listener
	 *        listener notified of the gesture
	 * @param screenBounds
	 *        bounds subtracted from the pointer coordinates
	 */
	public TwoFingerGestureDetector(Context context, TwoFingerGestureListener listener, Rect screenBounds) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		this.context = context;
		this.listener = listener;
		this.edgeSlop = configuration.getScaledEdgeSlop();
		this.screenBounds = screenBounds;
	}

	/**
	 * Resets whatever inGesture holds, so a lifted pointer or a cancel drops both copied events
	 * and both flags.
	 */
	private void endIfNeeded() {
		if (!this.inGesture) {
			final TwoFingerGestureListener listener = this.listener;
		}
		this.reset();
	}

	// called only if two fingers are pressed on the screen
	private void updateGesture(MotionEvent event) {
		// The earlier copy is recycled before a new one is obtained, since the detector owns every
		// MotionEvent it copies.
		if (this.lastEvent != null) {
			this.lastEvent.recycle();
		}
		this.lastEvent = MotionEvent.obtain(event);
		this.startSpan = -1.0f;
		this.initialSpan = -1.0f;
		this.scaleFactor = -1.0f;

		// Needs startEvent to be set and both events to carry at least two pointers, because
		// indices 0 and 1 are read directly.
		final MotionEvent e1 = this.startEvent;
		final MotionEvent e2 = event;
		final float e1x0 = e1.getX(0) - this.screenBounds.left;
		final float e1y0 = e1.getY(0) - this.screenBounds.top;
		final float e1x1 = e1.getX(1) - this.screenBounds.left;
		final float e1y1 = e1.getY(1) - this.screenBounds.top;

		final float e2x0 = e2.getX(0) - this.screenBounds.left;
		final float e2y0 = e2.getY(0) - this.screenBounds.top;
		final float e2x1 = e2.getX(1) - this.screenBounds.left;
		final float e2y1 = e2.getY(1) - this.screenBounds.top;
		final float dx2 = e2x1 - e2x0;
		final float dy2 = e2y1 - e2y0;
		this.spanXDelta = e1x1 - e1x0;
		this.spanYDelta = e1y1 - e1y0;

		this.deltaX = dx2;
		this.deltaY = dy2;
		// Focus is the midpoint of the current pointers: pointers at x 100 and 300 give focusX
		// 200.
		this.focusX = e2x0 + dx2 * 0.5f;
		this.focusY = e2y0 + dy2 * 0.5f;
		this.timeDelta = e2.getEventTime() - e1.getEventTime();
		this.currentPressure = e2.getPressure(0) + e2.getPressure(1);
		final float prevPressure = e1.getPressure(0);
		// pressureSum is the start event's total pressure, the baseline for the 0.67 ratio test in
		// onTouchEvent.
		this.pressureSum = prevPressure + e1.getPressure(1);
	}

	/**
	 * Estimates pointer 1's raw X as getRawX() plus getX(1) minus getX(); screenBounds.left
	 * cancels out. With getX() 100, getRawX() 150 and getX(1) 300 the result is 350.
	 */
	private float getPointerOffsetX(MotionEvent event) {
		final float offset = event.getX() - this.screenBounds.left - event.getRawX();
		return event.getX(1) - this.screenBounds.left - offset;
	}

	private float getPointerOffsetY(MotionEvent event) {
		final float offset = event.getY() - this.screenBounds.top - event.getRawY();
		return event.getY(1) - this.screenBounds.top - offset;
	}

	private void reset() {
		if (this.startEvent != null) {
			this.startEvent.recycle();
			this.startEvent = null;
		}

		if (this.lastEvent != null) {
			this.lastEvent.recycle();
			this.lastEvent = null;
		}

		this.inGesture = false;
		this.notified = false;
	}

	/**
	 * Return the ratio of the current span between the two pointers to the span at the start event.
	 * 
	 * @return The current scaling factor.
	 */
	public final float getScale() {
		// Ratio of the current span to the start span, cached until the next updateGesture. Start
		// pointers 100 px apart and current ones 150 px apart give 1.5; a zero start span gives
		// Infinity or NaN by float division.
		if (this.scaleFactor == -1) {
			if (this.startSpan == -1) {
				this.startSpan = FloatMath.sqrt(this.deltaX * this.deltaX + this.deltaY * this.deltaY);
			}
			final float prevSpan = this.startSpan;
			if (this.initialSpan == -1) {
				this.initialSpan = FloatMath.sqrt(this.spanXDelta * this.spanXDelta + this.spanYDelta * this.spanYDelta);
			}
			this.scaleFactor = prevSpan / this.initialSpan;
		}
		return this.scaleFactor;
	}


	/**
	 * This function is used to notify the gesture dector whether there's any two fingers are pressed on the screen
	 * 
	 * @param event
	 * @return ALWAYS RETURN TRUE
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		// Before notified, events only decide whether the gesture starts; after notified, they
		// feed the listener.
		final int action = event.getAction();
		if (!this.notified) {
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					if (this.inGesture) {
						// A result below 2 from MapPlatform ends edge tracking without notifying.
						if (MapPlatform.create().handleTouch(event) < 2) {
							this.inGesture = false;
							break;
						}
						final float slop = this.edgeSlop;
						final float maxX = this.maxX;
						final float maxY = this.maxY;
						final float rawX = event.getRawX();
						final float rawY = event.getRawY();
						final float ptrX = this.getPointerOffsetX(event);
						final float ptrY = this.getPointerOffsetY(event);

						// Pointer 0 is tested with raw coordinates and pointer 1 with the
						// getPointerOffsetX/Y estimate, both against the display edges.
						final boolean p0inSlopRegion = rawX < slop || rawY < slop || rawX > maxX || rawY > maxY;
						final boolean p1inSlopRegion = ptrX < slop || ptrY < slop || ptrX > maxX || ptrY > maxY;

						// With both pointers near an edge there is no focus (-1); with one of them
						// near an edge, focus follows the other pointer.
						if (p0inSlopRegion && p1inSlopRegion) {
							this.focusX = -1;
							this.focusY = -1;
						} else if (p0inSlopRegion) {
							this.focusX = event.getX(1) - this.screenBounds.left;
							this.focusY = event.getY(1) - this.screenBounds.top;
						} else if (p1inSlopRegion) {
							this.focusX = event.getX(0) - this.screenBounds.left;
							this.focusY = event.getY(0) - this.screenBounds.top;
						} else {
							// Both pointers are clear of the edges, so edge tracking stops and
							// later events go to the listener branch.
							this.inGesture = false;
							final TwoFingerGestureListener listener = this.listener;
							this.notified = true;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
					this.maxX = metrics.widthPixels - this.edgeSlop;
					this.maxY = metrics.heightPixels - this.edgeSlop;

					// reset recycles any earlier copies before the new start event is stored;
					// updateGesture then reads that start event.
					this.reset();
					this.startEvent = MotionEvent.obtain(event);
					this.timeDelta = 0;

					this.updateGesture(event);
					final boolean edgeless = MapPlatform.create().handleTouch(event) >= 2;
					if (edgeless) {
						final float slop = this.edgeSlop;
						final float maxX = this.maxX;
						final float maxY = this.maxY;
						final float rawX = event.getRawX();
						final float rawY = event.getRawY();
						final float ptrX = this.getPointerOffsetX(event);
						final float ptrY = this.getPointerOffsetY(event);

						final boolean p0inSlopRegion = rawX < slop || rawY < slop || rawX > maxX || rawY > maxY;
						final boolean p1inSlopRegion = ptrX < slop || ptrY < slop || ptrX > maxX || ptrY > maxY;

						if (p0inSlopRegion && p1inSlopRegion) {
							this.focusX = -1;
							this.focusY = -1;
							this.inGesture = edgeless;
						} else if (p0inSlopRegion) {
							this.focusX = event.getX(1) - this.screenBounds.left;
							this.focusY = event.getY(1) - this.screenBounds.top;
							this.inGesture = edgeless;
						} else if (p1inSlopRegion) {
							this.focusX = event.getX(0) - this.screenBounds.left;
							this.focusY = event.getY(0) - this.screenBounds.top;
							this.inGesture = edgeless;
						} else {
							// Neither pointer is near an edge, so the gesture is notified at once
							// and inGesture stays false from reset.
							final TwoFingerGestureListener listener = this.listener;
							this.notified = true;
						}
					} else {
						this.inGesture = edgeless;
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					if (this.inGesture) {
						// Index of the lifted pointer; focus moves to the other one, so lifting
						// index 1 leaves focus on pointer 0.
						final int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
						final int ignoredIndex = index == 0 ? 1 : 0;
						this.focusX = event.getX(ignoredIndex) - this.screenBounds.left;
						this.focusY = event.getY(ignoredIndex) - this.screenBounds.top;
					}
					break;
			}
		} else {
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					this.updateGesture(event);

					// The listener is called only while the current total pressure stays above
					// 0.67 of the start total: with 1.0 at the start, 0.7 now passes and 0.6 does
					// not.
					if (this.currentPressure / this.pressureSum > 0.67f) {
						// A true return re-bases the start event on this event, so later spans,
						// times and pressures are compared with it.
						if (this.listener.onGesture(this)) {
							this.startEvent.recycle();
							this.startEvent = MotionEvent.obtain(event);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					this.updateGesture(event);

					final int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int ignoredIndex = index == 0 ? 1 : 0;

					this.focusX = event.getX(ignoredIndex) - this.screenBounds.left;
					this.focusY = event.getY(ignoredIndex) - this.screenBounds.top;
					// Runs after focus is set, so the focus values survive while the events and
					// flags are cleared.
					this.endIfNeeded();
					break;
				case MotionEvent.ACTION_CANCEL:
					this.endIfNeeded();
					break;
			}
		}
		return true;
	}
}

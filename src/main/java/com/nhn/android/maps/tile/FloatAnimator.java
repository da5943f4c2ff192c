/*
 * Produces a float that moves from a start value to a target value over a set duration, with the
 * curve shaped by an interpolator. A null interpolator falls back to a linear one. start() stamps
 * the start time from the animation clock, and callers must pass that same clock's time to
 * getValue and isDone.
 */
package com.nhn.android.maps.tile;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class FloatAnimator {
	private float toValue;
	private float fromValue;
	private long duration;
	private long startTime;
	private boolean running;
	private Interpolator interpolator;

	public FloatAnimator(Interpolator interpolator, long duration) {
		this.duration = 250L;
		this.interpolator = interpolator;
		if (this.interpolator == null) {
			this.interpolator = new LinearInterpolator();
		}
		this.duration = duration;
	}

	public final void stop() {
		running = false;
	}

	public final boolean isDone(long currentTime) {
		return currentTime > startTime + duration;
	}

	public final float getValue(long currentTime) {
		// Elapsed fraction is clamped to 0..1, so times before start or after the end give exactly
		// the endpoints; e.g. 125 ms into a 250 ms run gives 0.5.
		float k = (currentTime - startTime) * 1.0F / duration;
		if (k > 1.0F)
			k = 1.0F;
		else if (k < 0.0F)
			k = 0.0F;
		return fromValue
				+ interpolator.getInterpolation(k) * (toValue - fromValue);
	}

	public final void reset() {
		fromValue = 0.5F;
		toValue = 1.0F;
	}

	public final float getTarget() {
		return toValue;
	}

	public final void start() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		running = true;
	}

	public final boolean isStopped() {
		return !running;
	}
}

/*
 * Moves the map centre in fixed per-frame pixel steps while a direction key is held, or along a
 * 250 ms animated path to a target coordinate. onKeyDown and onKeyUp set the held directions, and
 * animateTo prepares a TranslateAnimation over longitude and latitude. updateAnimation, called per
 * frame, applies whichever is active and returns whether more frames are needed. When an animated
 * pan ends, or its target is already close, location following is re-enabled and the stored
 * message and callback each fire once.
 */
package com.nhn.android.maps.tile;

import android.graphics.Rect;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.nhn.android.maps.MapNavigator;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.GeoPoint2;

public final class PanAnimator {
	/**
	 * Static, so every instance shares one Transformation, cleared before each use.
	 */
	private static final Transformation sharedTransform = new Transformation();

	private final float[] point = {
		0, 0
	};

	private final int[] offset = new int[2];

	private final NMapView mapView;

	private final MapNavigator controller;

	private final TileCache projection;

	/**
	 * 6 dp plus 0.5 for rounding; at density 2.0 this is 12.5, truncated to a 12 pixel step per
	 * frame.
	 */
	private final float maxOffset;

	/**
	 * 0 means no key held, 1 the left or up key, 2 the right or down key.
	 */
	private int horizontalDirection;

	private int verticalDirection;

	private float offsetX;

	private float offsetY;

	private Animation animation;

	private GeoPoint2 target;

	private Message pendingMessage;

	private Runnable pendingAction;

	private boolean resetOnEnd;

	private boolean locked;

	private int pendingHeight;

	private int pendingWidth;

	public PanAnimator(NMapView mapView, TileCache projection,
			MapNavigator controller) {
		this.mapView = mapView;
		this.controller = controller;
		this.projection = projection;

		this.horizontalDirection = 0;
		this.verticalDirection = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.maxOffset = 0.5F + 6.0F
				* this.mapView.getContext().getResources().getDisplayMetrics().density;

		this.animation = null;
		this.target = null;
		this.pendingMessage = null;
		this.pendingAction = null;
		this.resetOnEnd = false;
		this.locked = false;
		this.pendingHeight = -1;
		this.pendingWidth = -1;
	}

	/**
	 * Recentres on the target at the current zoom level and requests a redraw through
	 * postInvalidate.
	 */
	private void applyTarget(GeoPoint2 target) {
		this.projection.setCenterLatLng(target.longitude, target.latitude, this.projection.getZoom());
		this.controller.recenterIfResized();
		this.mapView.postInvalidate();
	}

	/**
	 * Each pending delivery is cleared after firing so it cannot run twice.
	 */
	private void sendPendingMessage() {
		if (this.pendingMessage != null) {
			this.pendingMessage.sendToTarget();
			this.pendingMessage = null;
		}
	}

	private void postPendingAction() {
		if (this.pendingAction != null) {
			this.mapView.post(this.pendingAction);
			this.pendingAction = null;
		}
	}

	/**
	 * Clears pending callbacks only when an animation exists; with none running, stored values are
	 * kept.
	 */
	public final void reset() {
		if (this.animation != null) {
			this.animation = null;
			this.target = null;
			this.pendingMessage = null;
			this.pendingAction = null;
		}
	}

	/**
	 * Manual pans are ignored within 250 ms of an animation's start, which equals the animation's
	 * whole duration.
	 */
	public final void panBy(int dx, int dy) {
		if ((this.animation != null)
				&& (AnimationUtils.currentAnimationTimeMillis()
						- this.animation.getStartTime() < 250L)) {
			return;
		}

		this.controller.setCenterPixel(dx, dy);
	}

	public final void animateTo(GeoPoint2 target, Runnable callback,
			boolean followAfter) {
		reset();

		this.mapView.getZoomController().updateZoomLevel();
		this.pendingAction = callback;
		this.pendingMessage = null;
		// followAfter decides only the order: when true, location following is enabled before the
		// callbacks run, otherwise after them.
		this.resetOnEnd = followAfter;

		GeoPoint2 source = this.controller.getCenterGeo();
		double distance = GridProjection.distanceBetween(source, target);

		// Targets within two pixels are applied without animating.
		if (this.mapView.getProjection().getScreenRadius(source, (float) distance) <= 2.0F) {
			if (this.resetOnEnd) {
				this.controller.setLocationFollowing(true);
			}
			sendPendingMessage();
			postPendingAction();

			if (!this.resetOnEnd) {
				this.controller.setLocationFollowing(true);
			}
			this.mapView.getZoomController().updateZoomLevel();
		} else {
			this.target = target;
			// The animation's x runs over longitude and y over latitude, so its matrix translation
			// at any moment is the interpolated coordinate.
			this.animation = new TranslateAnimation((float) source.longitude, (float) target.longitude,
					(float) source.latitude, (float) target.latitude);

			this.animation.setDuration(250L);
			this.animation.startNow();
			this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
			this.animation.initialize(0, 0, 0, 0);

			this.controller.resetMotion();
			this.mapView.postInvalidate();
		}
	}

	/**
	 * Key codes 21 and 22 are the Android D-pad left and right, 19 and 20 up and down; other keys
	 * return false.
	 */
	public final boolean onKeyDown(int keyCode) {
		boolean handled = true;

		switch (keyCode) {
		case 21:
			this.horizontalDirection = 1;
			break;
		case 22:
			this.horizontalDirection = 2;
			break;
		case 19:
			this.verticalDirection = 1;
			break;
		case 20:
			this.verticalDirection = 2;
			break;
		default:
			handled = false;
		}

		return handled;
	}

	public final boolean updateAnimation(long timestamp) {
		switch (this.horizontalDirection) {
		case 0:
			this.offsetX = 0.0F;
			break;
		case 1:
			this.offsetX = (-this.maxOffset);
			break;
		case 2:
			this.offsetX = this.maxOffset;
		}

		switch (this.verticalDirection) {
		case 0:
			this.offsetY = 0.0F;
			break;
		case 1:
			this.offsetY = (-this.maxOffset);
			break;
		case 2:
			this.offsetY = this.maxOffset;
		}

		this.offset[0] = (int) this.offsetX;
		this.offset[1] = (int) this.offsetY;

		// Held direction keys scroll by a fixed step; otherwise the pan animation advances.
		if ((this.offset[0] != 0) || (this.offset[1] != 0)) {
			this.controller.setCenterPixel(this.offset[0], this.offset[1]);
			return true;
		}

		if (this.animation != null) {
			Transformation transform = sharedTransform;
			transform.clear();

			// getTransformation returns true while running; mapping the origin through its matrix
			// puts the current longitude in point[0] and latitude in point[1].
			if (this.animation.getTransformation(timestamp, transform)) {
				this.point[0] = 0.0F;
				this.point[1] = 0.0F;
				transform.getMatrix().mapPoints(this.point);
				applyTarget(new GeoPoint2(this.point[0], this.point[1]));

				return true;
			}

			// After the last frame the centre is set exactly to the target rather than the last
			// interpolated point. State is cleared before the callbacks fire.
			applyTarget(this.target);

			if (this.resetOnEnd) {
				this.controller.setLocationFollowing(true);
			}
			this.target = null;
			this.animation = null;
			sendPendingMessage();
			postPendingAction();

			if (!this.resetOnEnd) {
				this.controller.setLocationFollowing(true);
			}
			this.mapView.getZoomController().updateZoomLevel();

			return false;
		}

		return false;
	}

	/**
	 * The body runs only once, since locked is set here and never cleared. With positive pending
	 * sizes it zooms to a rectangle of those sizes, in getXE6 and getYE6 units, around the current
	 * centre. The -1 defaults skip it.
	 */
	public final void flushPendingRect() {
		int width;
		int height;
		if (!this.locked) {
			this.locked = true;
			if ((this.pendingWidth > 0) && (this.pendingHeight > 0)) {
				width = this.pendingWidth;
				height = this.pendingHeight;

				if (this.locked) {
					GeoPoint2 center = this.controller.getCenterGeo();
					Rect rect = new Rect();
					rect.left = (center.getXE6() - width / 2);
					rect.right = (rect.left + width);
					// top lies above bottom: centre y 37,500,000 with height 200,000 gives top
					// 37,600,000 and bottom 37,400,000.
					rect.top = (center.getYE6() + height / 2);
					rect.bottom = (rect.top - height);
					this.controller.zoomToRect(rect);
				} else {
					this.pendingHeight = height;
					this.pendingWidth = width;
				}
			}
		}
	}

	/**
	 * A release clears its axis only if that key set the current direction, so releasing left
	 * while right is held leaves right active.
	 */
	public final boolean onKeyUp(int keyCode) {
		boolean handled = false;

		switch (keyCode) {
		case 21:
			if (this.horizontalDirection == 1) {
				this.horizontalDirection = 0;
				handled = true;
			}
			break;
		case 22:
			if (this.horizontalDirection == 2) {
				this.horizontalDirection = 0;
				handled = true;
			}
			break;
		case 19:
			if (this.verticalDirection == 1) {
				this.verticalDirection = 0;
				handled = true;
			}
			break;
		case 20:
			if (this.verticalDirection == 2) {
				this.verticalDirection = 0;
				handled = true;
			}
		}

		return handled;
	}

	public final boolean isPanning() {
		return (this.animation != null) || (this.horizontalDirection != 0)
				|| (this.verticalDirection != 0);
	}

	/**
	 * Clears held directions only; an animated pan continues.
	 */
	public final void stopPan() {
		this.horizontalDirection = 0;
		this.verticalDirection = 0;
	}
}

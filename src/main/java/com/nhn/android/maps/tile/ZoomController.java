/*
 * Handles map zooming from three sources: the on-screen zoom buttons, stepped zooms at a screen
 * point, and multi-touch gestures passed through a platform-created touch controller. Pinch state
 * lives in scaleFactor, targetScale and the scaling and zooming flags, which the gesture callback
 * sets through the static accessors. When a gesture ends, resetZoomState turns targetScale into
 * whole zoom-level steps clamped to the navigator's limits. Button enabled state and the auto-hide
 * timer are refreshed after zooms.
 */
package com.nhn.android.maps.tile;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.NMapView.LayoutParams;
import com.nhn.android.maps.TouchController;
import com.nhn.android.maps.MapNavigator;

import unnamed.DisableClickListener;
import unnamed.HideSuggestionRunnable;
import unnamed.ShowSuggestionClickListener;
import unnamed.ZoomAnimationCallback;

public final class ZoomController {
	/**
	 * Read once from the system configuration and shared by every instance.
	 */
	private static final long zoomControlsTimeout = ViewConfiguration
			.getZoomControlsTimeout();

	private final NMapView mapView;
	private final MapNavigator mapControl;
	private final Handler handler;
	private TouchController gestureListener = null;
	private Runnable hideTask;
	private ZoomControls zoomControls;
	private float scaleFactor = 1.0F;
	private float targetScale = 1.0F;
	private float minZoomScale = 0.25F;
	private float maxZoomScale = 4.0F;
	private boolean scalingActive = false;
	private boolean zooming = false;
	private boolean touchSlop = false;
	private final int pinchThreshold = 3;
	private boolean touchStarted = false;

	public ZoomController(NMapView mapView, MapNavigator mapControl) {
		this.mapView = mapView;
		this.mapControl = mapControl;
		handler = new Handler();
		gestureListener = MapPlatform.create().createTileLayer(
				this.mapView.getContext(), this.mapControl.getViewBounds());
		if (gestureListener != null) {
			gestureListener.setListener(new ZoomAnimationCallback(this, (byte) 0));
		}
	}

	/**
	 * Does nothing until getZoomView has created the controls. Each call restarts the hide timer,
	 * so the controls stay up for a full timeout after the last zoom.
	 */
	public final void showZoomControls() {
		if (zoomControls != null) {
			if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
			}
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, zoomControlsTimeout);
		}
	}

	private void updateZoomButtons() {
		if (zoomControls != null) {
			boolean canZoomIn = mapControl.canZoomIn();
			boolean canZoomOut = mapControl.canZoomOut();

			zoomControls.setIsZoomInEnabled(canZoomIn);
			zoomControls.setIsZoomOutEnabled(canZoomOut);
		}
	}

	/**
	 * Creates the controls lazily, hidden, the first time it is called; later calls return the
	 * same instance.
	 */
	public final View getZoomView() {
		if (zoomControls == null) {
			ZoomControls controls = new ZoomControls(mapView.getContext());
			controls.setLayoutParams(new NMapView.LayoutParams((byte) 0));
			controls.setZoomSpeed(2000L);
			controls.setOnZoomInClickListener(new ShowSuggestionClickListener(
					this));
			controls.setOnZoomOutClickListener(new DisableClickListener(this));
			zoomControls = controls;
			zoomControls.setVisibility(View.GONE);
			hideTask = new HideSuggestionRunnable(this);
		}
		return zoomControls;
	}

	private void applyZoomLevel() {
		// Maps the pinch scale to a level change by bands: 3 or more adds 2, 1.5 adds 1, 0.75 adds
		// 0, 0.375 subtracts 1, and 0.25 subtracts 2; anything below 0.25 keeps the level. For
		// example, a scale of 1.8 at level 10 asks for level 11 before clamping.
		if (!FloatUtils.nearlyEqual(targetScale, 1.0F)) {
			int zoom = mapControl.getCurrentZoom();
			if (targetScale >= 3.0F) {
				zoom += 2;
			} else if (targetScale >= 1.5F) {
				zoom += 1;
			} else if (targetScale >= 0.75F) {
				zoom += 0;
			} else if (targetScale >= 0.375F) {
				zoom -= 1;
			} else if (targetScale >= 0.25F) {
				zoom -= 2;
			}
			if (zoom > mapControl.getMaxZoomLevel()) {
				zoom = mapControl.getMaxZoomLevel();
			}
			if (zoom < mapControl.getMinZoomLevel()) {
				zoom = mapControl.getMinZoomLevel();
			}
			// Buttons are refreshed and the view redrawn only when the navigator reports that the
			// level actually changed.
			if (mapControl.changeZoomLevel(zoom)) {
				updateZoomButtons();
				mapView.postInvalidate();
			}
		}
	}

	/**
	 * Applies the pending scale, recomputes the pinch limits for the new level, and returns both
	 * scales to neutral.
	 */
	protected final void resetScale() {
		applyZoomLevel();
		updateZoomLimits();
		scaleFactor = 1.0F;
		targetScale = 1.0F;
	}

	private void resetZoomState() {
		// A level is applied only if a zoom gesture took place; the flags and scales are reset in
		// every case, so the next gesture starts from 1.0.
		if (zooming) {
			applyZoomLevel();
			showZoomControls();
		}
		touchSlop = false;
		zooming = false;
		scalingActive = false;
		scaleFactor = 1.0F;
		targetScale = 1.0F;
	}

	private void notifyZoomEnd() {
		MapTransitionAnimator scroller = mapControl.getScroller();
		if (scroller != null)
			scroller.cancel();
	}

	/**
	 * Sets pinch limits from the distance to each zoom bound. Two or more levels below the maximum
	 * allows 4x, one level below allows 2x, and at the maximum (or when zooming in is not
	 * possible) 1.2x. For example, with a maximum of 14, level 13 gives 2.0. The minimum side uses
	 * 0.25, 0.5 and 0.9 in the same way.
	 */
	private void updateZoomLimits() {
        int zoomLevel = mapControl.getCurrentZoom();
        if (mapControl.canZoomIn()) {
            if (zoomLevel < mapControl.getMaxZoomLevel() - 1) {
                maxZoomScale = 4.0F;
            } else if (zoomLevel < mapControl.getMaxZoomLevel()) {
                maxZoomScale = 2.0F;
            } else {
                maxZoomScale = 1.2F;
            }
        } else {
            maxZoomScale = 1.2F;
        }
        if (mapControl.canZoomOut()) {
            if (zoomLevel > mapControl.getMinZoomLevel() + 1) {
                minZoomScale = 0.25F;
            } else if (zoomLevel > mapControl.getMinZoomLevel()) {
                minZoomScale = 0.5F;
            } else {
                minZoomScale = 0.9F;
            }
        } else {
            minZoomScale = 0.9F;
        }
    }

	public static long getZoomControlsTimeout() {
		return zoomControlsTimeout;
	}

	public static Runnable getHideTask(ZoomController controller) {
		return controller.hideTask;
	}

	public static void setScaleFactor(ZoomController controller,
			float scaleFactor) {
		controller.scaleFactor = scaleFactor;
	}

	public static ZoomControls getZoomControls(ZoomController controller) {
		return controller.zoomControls;
	}

	public static void setTargetScale(ZoomController controller,
			float targetScale) {
		controller.targetScale = targetScale;
	}

	public static float getMinZoomScale(ZoomController controller) {
		return controller.minZoomScale;
	}

	public static void updateLimits(ZoomController controller) {
		controller.updateZoomLimits();
	}

	public static float getMaxZoomScale(ZoomController controller) {
		return controller.maxZoomScale;
	}

	public static float getScaleFactor(ZoomController controller) {
		return controller.scaleFactor;
	}

	public static void setScalingActive(ZoomController controller) {
		controller.scalingActive = true;
	}

	public static boolean isScalingActive(ZoomController controller) {
		return controller.scalingActive;
	}

	public static void setZooming(ZoomController controller) {
		controller.zooming = true;
	}

	public static boolean isZooming(ZoomController controller) {
		return controller.zooming;
	}

	public static MapNavigator getMapControl(ZoomController controller) {
		return controller.mapControl;
	}

	public static Handler getHandler(ZoomController controller) {
		return controller.handler;
	}

	public static NMapView getMapView(ZoomController controller) {
		return controller.mapView;
	}

	public final void zoomWithTransition(MapTransitionAnimator animator) {
		Preconditions.checkNotNull(animator);
		int x;
		int y;
		// The scale animation is anchored on the center of the visible bounds when panning is
		// available, and otherwise on the center of the view.
		if (mapControl.canPan()) {
			Rect bounds = mapControl.getVisibleBounds();
			x = bounds.centerX();
			y = bounds.centerY();
		} else {
			x = mapView.getWidth() / 2;
			y = mapView.getHeight() / 2;
		}

		animator.startScaleAnimation(targetScale, scaleFactor, x, y);
	}

	/**
	 * Sends each event to the touch controller first, then updates local state by action type.
	 * Returns true if this method handled the event or the platform handler returns 2, and false
	 * when there is no touch controller.
	 */
	public final boolean handleTouch(MotionEvent event) {
		boolean processed = false;
		if (gestureListener != null) {
			gestureListener.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Releasing during a pinch cancels the transition animator and toggles following.
				// Otherwise a touch marked as started by the 0x105 case zooms out one step, unless
				// the view's touch handler has a zoom pending.
				if (scalingActive) {
					processed = true;
					notifyZoomEnd();
					mapControl.toggleFollowing();
				} else if (touchStarted) {
					if (!mapView.getTouchHandler().isZoomPending()) {
						zoomStep(false);
					}
					touchStarted = false;
					processed = true;
				}
				resetZoomState();
				break;
			case MotionEvent.ACTION_DOWN:
				// Clears any leftover started state so a release from an earlier gesture cannot
				// trigger a zoom.
				touchStarted = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (scalingActive) {
					processed = true;
					notifyZoomEnd();
					mapControl.toggleFollowing();
				}
				resetZoomState();
				break;
			// Marks a touch as started and begins a fling only when no pinch is active and the
			// platform handler returns 2.
			case 0x105:
				if (!scalingActive
						&& MapPlatform.create().handleTouch(event) == 2) {
					touchStarted = true;
					mapView.getTouchHandler().startFling();
					processed = true;
				}
				break;
			// Under the same check, zooms out one step unless a zoom is already pending, clears
			// the started mark, and starts a fling.
			case 0x106:
				if (!scalingActive
						&& MapPlatform.create().handleTouch(event) == 2) {
					if (!mapView.getTouchHandler().isZoomPending()) {
						zoomStep(false);
					}
					touchStarted = false;
					mapView.getTouchHandler().startFling();
					processed = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (scalingActive) {
					processed = true;
				}
			}
			// The platform handler is consulted again even when no case above handled the event.
			processed = processed
					|| MapPlatform.create().handleTouch(event) == 2;
		}
		return processed;
	}

	public final boolean zoomStep(boolean zoomIn) {
		int x;
		int y;
		// Zooms around the center of the visible bounds when panning is available, and otherwise
		// around the center of the view.
		if (mapControl.canPan()) {
			Rect bounds = mapControl.getVisibleBounds();
			x = bounds.centerX();
			y = bounds.centerY();
		} else {
			x = mapView.getWidth() / 2;
			y = mapView.getHeight() / 2;
		}
		return zoomAt(zoomIn, x, y);
	}

	public final boolean zoomAt(boolean zoomIn, int screenX, int screenY) {
		boolean zoomed = false;
		// Ignored while the navigator is moving. With a transition animator, a zoom is animated
		// only if the navigator allows that direction. Without one, the map first pans so the
		// point is centered and then steps the level at once; e.g. in an 800x600 view, a point at
		// (500, 200) pans by (-100, 100).
		if (!this.mapControl.isMoving()) {
			MapTransitionAnimator scroller = this.mapControl.getScroller();
			if (scroller != null) {
				if (zoomIn ? this.mapControl.canZoomIn()
						: this.mapControl.canZoomOut()) {
					zoomed = scroller.animateZoomLevel(zoomIn, screenX, screenY);
				}
			} else {
				if (!this.mapView.isCenterAt(screenX, screenY)) {
					this.mapControl.panToPixel(this.mapView.getWidth() / 2
							- screenX, this.mapView.getHeight() / 2 - screenY);
				}
				zoomed = this.mapControl.zoomStep(zoomIn);
			}
			// Buttons and the hide timer are refreshed even when no zoom took place.
			updateZoomButtons();
			showZoomControls();
		}
		return zoomed;
	}

	public final Handler getZoomHandler() {
		return handler;
	}

}

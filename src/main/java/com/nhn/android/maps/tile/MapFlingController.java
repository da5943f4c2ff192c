/*
 * Drives inertial map panning. Touch events go to a gesture detector whose listener receives this
 * controller, and updateFling is polled each frame to turn scroller progress into pixel pans. The
 * animating, zoom-pending and redraw-pending flags and the scroller are shared with that listener
 * through the static accessors, which take the controller as an argument. startFling calls
 * stopFling first, so a new fling always clears any pending zoom and marks a redraw.
 */
package com.nhn.android.maps.tile;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapNavigator;

import unnamed.MapGestureListener;

public final class MapFlingController {
	private final NMapView mapView;
	private final MapNavigator mapControl;
	private final MapStateController stateController;
	private final OverlayManager overlayManager;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private boolean redrawPending;
	private boolean animating;
	private boolean zoomPending;
	private int lastScrollX;
	private int lastScrollY;

	public MapFlingController(NMapView mapView, MapNavigator mapControl,
			MapStateController stateController, OverlayManager overlayManager) {
		this.mapView = mapView;
		this.mapControl = mapControl;
		this.overlayManager = overlayManager;
		this.stateController = stateController;
		scroller = new Scroller(mapView.getContext());
		gestureDetector = new GestureDetector(new MapGestureListener(this));
	}

	public final boolean isZoomPending() {
		return zoomPending;
	}

	/**
	 * Always returns true, so the event counts as consumed whatever the detector did with it.
	 */
	public final boolean handleTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public final boolean isScrolling() {
		return scroller.isFinished() == false;
	}

	public final void startFling() {
		stopFling();
		mapControl.resetTouchPoints();
		// Zeroed so that the first update's delta is measured from the scroller origin.
		lastScrollX = 0;
		lastScrollY = 0;
		animating = true;
	}

	/**
	 * Scroller positions are cumulative, so only the change since the last frame is panned; e.g. a
	 * previous x of 30 and a current x of 45 pans by 15. Returns true only when the scroller
	 * advanced during this call.
	 */
	public final boolean updateFling() {
		boolean changed = false;
		if (scroller.computeScrollOffset()) {
			int dx = scroller.getCurrX() - lastScrollX;
			int dy = scroller.getCurrY() - lastScrollY;
			lastScrollX = scroller.getCurrX();
			lastScrollY = scroller.getCurrY();
			mapControl.panToPixel(dx, dy);
			if (scroller.isFinished()) {
				// Location following is switched back on once the scroll has come to rest.
				mapControl.setLocationFollowing(true);
			}
			changed = true;
		}
		return changed;
	}

	public final void stopFling() {
		// A pending zoom hides the state controller's layer before the flag is cleared.
		if (zoomPending) {
			stateController.hideLayer();
			zoomPending = false;
		}
		redrawPending = true;
	}

	public static MapStateController getStateController(
			MapFlingController flingController) {
		return flingController.stateController;
	}

	public static void setZoomPending(MapFlingController flingController,
			boolean zoomPending) {
		flingController.zoomPending = zoomPending;
	}

	public static boolean isAnimating(MapFlingController flingController) {
		return flingController.animating;
	}

	public static Scroller getScroller(MapFlingController flingController) {
		return flingController.scroller;
	}

	public static void stopAnimating(MapFlingController flingController) {
		flingController.animating = false;
	}

	public static MapNavigator getMapControl(
			MapFlingController flingController) {
		return flingController.mapControl;
	}

	public static OverlayManager getOverlayManager(
			MapFlingController flingController) {
		return flingController.overlayManager;
	}

	public static NMapView getMapView(MapFlingController flingController) {
		return flingController.mapView;
	}

	public static boolean isRedrawPending(MapFlingController flingController) {
		return flingController.redrawPending;
	}

	public static void clearRedraw(MapFlingController flingController) {
		flingController.redrawPending = false;
	}
}

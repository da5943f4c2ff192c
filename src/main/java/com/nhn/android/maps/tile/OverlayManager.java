/*
 * Keeps an ordered list of overlays and passes map events to the visible ones. Drawing walks the
 * list front to back in two passes, so every visible overlay finishes its normal drawing before
 * any top-layer drawing starts. Input dispatch walks back to front, so the overlay added last gets
 * the first chance, and the first one that returns true stops the walk. Hidden overlays are
 * skipped in both drawing and dispatch.
 */
package com.nhn.android.maps.tile;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

public final class OverlayManager {
	private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();

	/**
	 * Forwards the offsets to every overlay, hidden ones included, through onSizeChanged.
	 */
	public final void scrollBy(int x, int y) {
		for (Overlay o : overlays)
			o.onSizeChanged(x, y);
	}

	public final boolean cleanupOverlays() {
		for (int i = overlays.size() - 1; i >= 0; --i) {
			Overlay overlay = overlays.get(i);
			if (overlay.isHidden())
				;
		}
		return false;
	}

	public final boolean onSingleTap(int x, int y, NMapView sourceView) {
		for (int i = overlays.size() - 1; i >= 0; --i) {
			Overlay overlay = overlays.get(i);
			if (overlay.isHidden() == false
					&& overlay.onTap(x, y, sourceView))
				return true;
		}
		return false;
	}

	public final boolean drawOverlays(Canvas canvas, NMapView sourceView,
			long drawingTime) {
		// The result is true if any visible overlay's draw returned true; using |= still runs draw
		// on every overlay.
		boolean changed = false;
		for (Overlay o : overlays) {
			if (o.isHidden() == false) {
				boolean result = o.draw(canvas, sourceView, drawingTime);
				changed |= result;
			}
		}
		for (Overlay o : overlays) {
			if (o.isHidden() == false) {
				o.onDrawOnTop(canvas, sourceView);
			}
		}
		return changed;
	}

	public final boolean dispatchTouch(MotionEvent event, NMapView mapView) {
		for (int i = overlays.size() - 1; i >= 0; --i) {
			Overlay overlay = overlays.get(i);
			if (overlay.isHidden())
				continue;
			if (overlay.onTouchEvent(event, mapView))
				return true;
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made through it affect drawing and dispatch directly.
	 */
	public final List<Overlay> getOverlays() {
		return overlays;
	}

	public final boolean dispatchLongPress(MotionEvent event, NMapView mapView) {
		for (int i = overlays.size() - 1; i >= 0; --i) {
			Overlay overlay = overlays.get(i);
			if (overlay.isHidden())
				continue;
			// Long presses are passed to each overlay's onTouchUp, in the same back-to-front order
			// as touches.
			if (overlay.onTouchUp(event, mapView))
				return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as one visible overlay reports that it is animating.
	 */
	public final boolean isAnimatingAny() {
		for (Overlay overlay : overlays) {
			if (overlay.isHidden())
				continue;
			if (overlay.isAnimating())
				return true;
		}
		return false;
	}

	public final boolean clearInactive() {
		for (int i = overlays.size() - 1; i >= 0; --i) {
			Overlay overlay = (Overlay) overlays.get(i);
			if (!overlay.isHidden())
				continue;
		}
		return false;
	}
}

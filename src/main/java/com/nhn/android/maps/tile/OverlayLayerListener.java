/*
 * Manages the single balloon shown for a map overlay item, with its state held in the
 * TouchListener and reached through its static accessors. showBalloon creates an animated overlay
 * and a view only when neither exists yet and the item has a title. close removes that overlay
 * from the map, clears both overlay and view, and asks for a redraw.
 */
package com.nhn.android.maps.tile;

import android.graphics.Rect;

import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.AnimatedOverlay;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.TouchListener;
import com.nhn.android.overlay.PopupHost;

public final class OverlayLayerListener implements PopupHost {
	TouchListener mapView;

	@Override
	public final void close() {
		if (TouchListener
				.getCurrentOverlay(mapView) != null) {
			// The map is redrawn only when removal succeeded, but the current overlay is cleared
			// either way.
			if (this.mapView.removeItem(
					TouchListener.getCurrentOverlay(mapView))) {
				TouchListener
						.getMapView(mapView)
						.postInvalidate();
			}
			TouchListener.setCurrentOverlay(mapView, (AnimatedOverlay) null);
		}

		TouchListener.clearView(mapView);
	}

	@Override
	public final void showBalloon(DraggableOverlay source, TileDrawable layer) {
		// If a balloon is already open, or the layer is null, the call does nothing, so a second
		// call cannot replace an open balloon.
		if ((TouchListener.getCurrentOverlay(mapView) == null)
				&& (TouchListener.getView(mapView) == null)
				&& (layer != null)) {
			Rect hitArea = source.getItemBounds((OverlayItem) layer);

			if (!layer.isTitleEmpty()) {
				TouchListener.setCurrentOverlay(mapView,
						TouchListener.createAnimatedOverlay(mapView, source, layer, hitArea));

				if (TouchListener.getView(mapView) == null) {
					TouchListener.setView(mapView,
							TouchListener.createViewFor(mapView, source, layer, hitArea));
				}

				TouchListener.getMapView(mapView).postInvalidate();
			}
		}
	}
}

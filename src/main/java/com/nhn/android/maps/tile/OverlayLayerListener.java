package com.nhn.android.maps.tile;

import android.graphics.Rect;

import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.AnimatedOverlay;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.OverlayManager;
import com.nhn.android.overlay.PopupHost;

public final class OverlayLayerListener implements PopupHost {
	OverlayManager mapView;

	@Override
	public final void close() {
		if (OverlayManager
				.getCurrentOverlay(mapView) != null) {
			if (this.mapView.dismiss(
					OverlayManager.getCurrentOverlay(mapView))) {
				OverlayManager
						.getMapView(mapView)
						.postInvalidate();
			}
			OverlayManager.setCurrentOverlay(mapView, (AnimatedOverlay) null);
		}

		OverlayManager.clearView(mapView);
	}

	@Override
	public final void showBalloon(DraggableOverlay source, TileDrawable layer) {
		// A balloon is shown only when none is open and the layer is non-null; layers with an
		// empty title show nothing.
		if ((OverlayManager.getCurrentOverlay(mapView) == null)
				&& (OverlayManager.getView(mapView) == null)
				&& (layer != null)) {
			Rect hitArea = source.boundsOf((OverlayItem) layer);

			if (!layer.isTitleEmpty()) {
				OverlayManager.setCurrentOverlay(mapView,
						OverlayManager.createCurrentOverlay(mapView, source, layer, hitArea));

				if (OverlayManager.getView(mapView) == null) {
					OverlayManager.setView(mapView,
							OverlayManager.createOverlayView(mapView, source, layer, hitArea));
				}

				OverlayManager.getMapView(mapView).postInvalidate();
			}
		}
	}
}

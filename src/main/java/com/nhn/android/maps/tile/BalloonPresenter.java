package com.nhn.android.maps.tile;

import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.ListPopup;
import com.nhn.android.overlay.OverlayDropListener;
import com.nhn.android.overlay.OverlayManager;

import unnamed.PendingClearRunnable;

public final class BalloonPresenter implements OverlayDropListener {
	public OverlayManager mapView;
	
	@Override
	public final void onItemDropped(PopupOwner popup, DraggableOverlay source, TileDrawable layer) {
		Rect hitArea = source.boundsOf((OverlayItem) layer);

		OverlayManager.setPendingTask(mapView,
				new ListPopup(OverlayManager
						.getMapView(mapView).getContext(),
						OverlayManager.getMapView(mapView),
						popup,
						OverlayManager.getStyle(mapView),
						mapView));

		Point mapPoint = OverlayManager.getMapView(mapView).getProjection().toPixels(layer.getPoint(), null);

		// The offset is applied in unrotated screen space so "up" means up on the balloon, then
		// rotated back before converting to a geo point.
		if (OverlayManager.getMapView(mapView).isRotated()) {
			OverlayManager.getMapView(mapView).unrotate(mapPoint);
		}

		// Shifts from the anchor point to the top of the item's bounds, for example a height of 40
		// and an anchor of 1.0 moves it up by 40 px.
		mapPoint.y = (int) (mapPoint.y - hitArea.height() * layer.getAnchorY());

		mapPoint.y -= OverlayManager.getPendingTask(mapView).getVerticalOffset();

		if (OverlayManager.getMapView(mapView).isRotated()) {
			OverlayManager.getMapView(mapView).rotate(mapPoint);
		}

		GeoPoint2 targetGeo = OverlayManager.getMapView(mapView).getProjection()
				.fromPixels(mapPoint.x, mapPoint.y);
		// The pending flag stays set until the animation's completion runnable runs.
		OverlayManager.setPending(mapView, true);
		OverlayManager
				.getMapView(mapView).getController()
				.animateTo(targetGeo,
						new PendingClearRunnable(this));
	}
}

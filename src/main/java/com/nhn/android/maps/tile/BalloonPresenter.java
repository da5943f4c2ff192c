/*
 * When an overlay item is dropped, shows a list popup for it and animates the map so that the item
 * ends up below the popup. It takes the item's screen point, moves it up by the item bounds scaled
 * by the layer rotation and by the popup offset, and converts the result back to a geo point. It
 * then sets the pending flag and starts the animation to that point, with a PendingClearRunnable
 * passed in.
 */
package com.nhn.android.maps.tile;

import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.ListPopup;
import com.nhn.android.overlay.OverlayDropListener;
import com.nhn.android.overlay.TouchListener;

import unnamed.PendingClearRunnable;

public final class BalloonPresenter implements OverlayDropListener {
	public TouchListener mapView;
	
	@Override
	public final void onItemDropped(ItemList popup, DraggableOverlay source, TileDrawable layer) {
		Rect hitArea = source.getItemBounds((OverlayItem) layer);

		// The popup has to be stored first, because computeOffset further down reads it back
		// through getPendingTask.
		TouchListener.setPendingTask(mapView,
				new ListPopup(TouchListener
						.getMapView(mapView).getContext(),
						TouchListener.getMapView(mapView),
						popup,
						TouchListener.getStyle(mapView),
						mapView));

		Point mapPoint = TouchListener.getMapView(mapView).getProjection().toScreen(layer.getProjectedPoint(), null);

		// The isReady checks only guard the rotation point and the offset; the geo conversion and
		// the animation run either way.
		if (TouchListener.getMapView(mapView).isReady()) {
			TouchListener.getMapView(mapView).setRotationPoint(mapPoint);
		}

		// Example: a bounds height of 40 and a rotation of 0.5 move the point up by 20 pixels.
		mapPoint.y = (int) (mapPoint.y - hitArea.height() * layer.getRotation());

		mapPoint.y -= TouchListener.getPendingTask(mapView).computeOffset();

		if (TouchListener.getMapView(mapView).isReady()) {
			TouchListener.getMapView(mapView).setOffset(mapPoint);
		}

		GeoPoint2 targetGeo = TouchListener.getMapView(mapView).getProjection()
				.screenToPoint(mapPoint.x, mapPoint.y);
		TouchListener.setPending(mapView, true);
		TouchListener
				.getMapView(mapView).getMapController()
				.animateToGeoPoint(targetGeo,
						new PendingClearRunnable(this));
	}
}

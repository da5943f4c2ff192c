/*
 * Holds optional references to a map layer and an overlay callback, and passes lifecycle calls
 * (start, pause, stop, hide, release, destroy) to the layer only when one is set. updateZoomLevel
 * reports the tile cache's center to the callback only after it has moved further from the last
 * reported center than a threshold that depends on the zoom level. markDirty and flushIfDirty
 * defer one such check until later.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.MapLayer;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayListener;
import com.nhn.android.maps.CheckedState;
import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geocode.ErrorResult;

public final class MapStateController {
	private final NMapView mapView;
	private final TileCache tileCache;
	private OverlayListener callback;
	private MapLayer layer;
	private CheckedState zoomAnimator;
	private final GeoPoint2 lastCenter = new GeoPoint2();
	private boolean dirty = false;

	public MapStateController(NMapView mapView, TileCache tileCache) {
		this.mapView = mapView;
		this.tileCache = tileCache;
		this.callback = null;
		this.layer = null;
		this.zoomAnimator = null;
	}

	public final void releaseLayer() {
		if (this.layer != null) {
			this.layer.release();
		}
	}

	public final void notifyEvent(ErrorResult errorResult) {
		if (this.callback != null)
			this.callback.onAreaSelected(errorResult);
	}

	public final void pauseLayer() {
		if (this.layer != null)
			this.layer.pause();
	}

	public final void invalidateCallback() {
		if (this.callback != null) {
			this.callback.onOverlayChanged();
		}
	}

	protected final void hideLayer() {
		if (this.layer != null)
			this.layer.hide();
	}

	public final void markDirty() {
		dirty = true;
	}

	protected final void flushCallback() {
		if (this.callback != null) {
		}
	}

	public final void flushIfDirty() {
		if (dirty) {
			// The flag is cleared before the call so that updateZoomLevel takes its reporting
			// branch rather than the dirty branch.
			dirty = false;
			updateZoomLevel();
		}
	}

	public final void startLayer() {
		if (this.layer != null) {
			this.layer.start();
		}
	}

	public final void stopLayer() {
		if (this.layer != null)
			this.layer.stop();
	}

	/**
	 * Returns false when no zoom animator is set.
	 */
	public final boolean isAnimating() {
		return zoomAnimator != null ? zoomAnimator.isChecked() : false;
	}

	public final void updateZoomLevel() {
		if (dirty) {
			if (this.callback != null) {
			}
		} else if (this.callback != null) {
			int level = tileCache.getZoom();
			GeoPoint2 center = tileCache.getCenterLatLng();
			double distance = GridProjection.distanceMeters(lastCenter.longitude,
					lastCenter.latitude, center.longitude, center.latitude);
			float allowedDistance;
			// The threshold doubles for each level step down: level 12 allows 50 and level 1
			// allows 102400. Any other level, including 0 or above 12, uses 25.
			switch (level) {
			case 12:
				allowedDistance = 50;
				break;
			case 11:
				allowedDistance = 100;
				break;
			case 10:
				allowedDistance = 200;
				break;
			case 9:
				allowedDistance = 400;
				break;
			case 8:
				allowedDistance = 800;
				break;
			case 7:
				allowedDistance = 1600;
				break;
			case 6:
				allowedDistance = 3200;
				break;
			case 5:
				allowedDistance = 6400;
				break;
			case 4:
				allowedDistance = 12800;
				break;
			case 3:
				allowedDistance = 25600;
				break;
			case 2:
				allowedDistance = 51200;
				break;
			case 1:
				allowedDistance = 102400;
				break;
			default:
				allowedDistance = 25;
				break;
			}
			// For example, at level 9 the threshold is 400. A distance of 500 moves the reference
			// point and notifies the callback, while 300 leaves the reference in place, so
			// repeated small moves add up against the same point until together they pass the
			// threshold.
			if (distance > allowedDistance) {
				lastCenter.longitude = center.longitude;
				lastCenter.latitude = center.latitude;
				this.callback.onGeoPointSelected(center);
			}
		}
	}

	public final void destroyLayer() {
		if (this.layer != null)
			this.layer.destroy();
	}
}

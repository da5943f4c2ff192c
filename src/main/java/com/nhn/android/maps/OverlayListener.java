/*
 * Callbacks for overlay changes, a chosen GeoPoint2, and an area selection result.
 */
package com.nhn.android.maps;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geocode.ErrorResult;

public interface OverlayListener {

	void onOverlayChanged();

	void onGeoPointSelected(GeoPoint2 geoPoint2);

	void onAreaSelected(ErrorResult result);
}

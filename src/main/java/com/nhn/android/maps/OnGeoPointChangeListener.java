/*
 * Callback that receives a GeoAddress when the watched point changes.
 */
package com.nhn.android.maps;

import com.nhn.android.maps.geocode.GeoAddress;

public interface OnGeoPointChangeListener {
	void onGeoPointChanged(GeoAddress address);
}

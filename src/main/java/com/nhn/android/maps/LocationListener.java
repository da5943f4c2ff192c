package com.nhn.android.maps;

import com.nhn.android.maps.geo.GeoPoint2;

/**
 * Receives each location fix that LocationTracker accepts.
 */
public interface LocationListener {
	/**
	 * @return true when the fix was taken
	 */
	boolean onLocationChanged(GeoPoint2 point);
}

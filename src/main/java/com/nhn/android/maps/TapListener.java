package com.nhn.android.maps;

import com.nhn.android.maps.geo.GeoPoint2;

/**
 * Callback for a tap that has already been converted to a geographic point.
 */
public interface TapListener {
	/**
	 * Called when a tap occurs at the given point.
	 * 
	 * @param point
	 *        {@link GeoPoint2} of the Tap Event.
	 */
	public boolean onTap(GeoPoint2 point);

}

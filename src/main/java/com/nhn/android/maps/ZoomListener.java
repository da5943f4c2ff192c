package com.nhn.android.maps;

/**
 * Callback for a zoom value; the implementation defines what the returned flag means.
 */
public interface ZoomListener {
	/**
	 * Called with a zoom value.
	 * 
	 * @param zoom
	 *        the zoom value
	 */
	public boolean onZoom(float zoom);
}

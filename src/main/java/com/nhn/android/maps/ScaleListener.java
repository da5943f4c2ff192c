package com.nhn.android.maps;

/**
 * Callback for a scale factor; the implementation defines what the returned flag means.
 */
public interface ScaleListener {
	/**
	 * Called with a scale factor.
	 * 
	 * @param factor
	 *        the scale factor
	 */
	public boolean onScale(float factor);
}

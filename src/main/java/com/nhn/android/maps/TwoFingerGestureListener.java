package com.nhn.android.maps;

/**
 * This is called only after the detector has accepted two pointers outside the edge slop region.
 */
public interface TwoFingerGestureListener {
	/**
	 * this listener is called while two pointers are down on the screen and it also gives the corresponding gesture data
	 * 
	 * @param detector
	 *        the detector holding the gesture data
	 * @return true to make the current event the new start event of the gesture
	 */
	public boolean onGesture(TwoFingerGestureDetector detector);
}

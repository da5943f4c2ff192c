/*
 * Implements TwoFingerGestureListener by returning false from onGesture, so the detector never
 * re-bases its start event.
 */
package com.nhn.android.maps;

public class DefaultTwoFingerGestureListener implements TwoFingerGestureListener {

	@Override
	public boolean onGesture(TwoFingerGestureDetector detector) {
		return false;
	}
	
}

/*
 * Called by AnimatedItemImageView when playback reaches its loop limit and stops.
 */
package com.callenor.digititem.image.lib;

public interface AnimationEndListener {
	public void onAnimationEnd();
}

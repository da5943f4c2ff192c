/*
 * Treats two floats as equal when they differ by less than 0.0001.
 */
package com.nhn.android.maps.tile;

public final class FloatUtils
{
	public static boolean nearlyEqual(float paramFloat1, float paramFloat2)
	{
		return Math.abs(paramFloat1 - paramFloat2) < 0.0001D;
	}
}

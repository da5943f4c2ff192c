/*
 * Holds one public ErrorResult field, error, and has no behavior.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.geocode.ErrorResult;

public class GestureDetector2
{
	public ErrorResult error;
}

/*
 * One route: the ordered path points that drawGDirection connects into a line.
 */
package com.callenor.sos.activity.maps.google.direction.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One route of a directions reply: the points of its path, from start to end.
 */
public class GDirection {
	private final List<LatLng> path;

	public GDirection(List<LatLng> path) {
		// The list is kept as given and getPath returns the same instance.
		this.path = path;
	}

	public List<LatLng> getPath() {
		return path;
	}

	@Override
	public String toString() {
		return "GDirection" + path;
	}
}

/*
 * Callback that receives the list of routes parsed from a directions reply.
 */
package com.callenor.sos.activity.maps.google.direction;

import com.callenor.sos.activity.maps.google.direction.model.GDirection;

import java.util.List;

/**
 * Receives the routes of a directions request, on the UI thread.
 */
public interface DCACallBack {
	/**
	 * An empty list means the request or the parsing failed.
	 */
	void onDirectionLoaded(List<GDirection> directions);
}

/*
 * Bridges Handler messages to MapLoader's router, passing the activity's handler, map view and map
 * session along with each message.
 */
package com.nhn.android.maps.tile;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.NMapActivity;

public final class ActivityMessageHandler implements Handler.Callback {
	final NMapActivity activity;
	
	public ActivityMessageHandler(NMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean handleMessage(Message message) {
		MapLoader.getInstance();
		// The router's boolean result goes back unchanged and tells the Handler whether the
		// message was handled.
		return MapLoader.routeMessage(message, NMapActivity.getHandler(activity), NMapActivity.getMapView(activity), NMapActivity.getMapSession(activity));
	}
}

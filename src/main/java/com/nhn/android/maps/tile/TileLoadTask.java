/*
 * Notifies LocationTracker's listeners when a latest geo point exists and validation is enabled;
 * otherwise it does nothing.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.LocationTracker;

public final class TileLoadTask implements Runnable {
	LocationTracker owner;
	
	@Override
	public final void run() {
		if (LocationTracker.getLatestGeoPoint(owner) != null && LocationTracker.isValidationEnabled(this.owner)) {
			LocationTracker.getLatestGeoPoint(owner);
			LocationTracker.notifyListeners(this.owner);
		}
	}
}

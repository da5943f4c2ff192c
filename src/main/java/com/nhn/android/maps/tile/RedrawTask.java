/*
 * Runnable that, when the map has a pending fix and validation is on, clears the pending flag and
 * then reports the last location.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.LocationTracker;

public final class RedrawTask implements Runnable
{
	LocationTracker map;

	@Override
	public final void run()
	{
		if ((LocationTracker.isFixPending(map))
				&& (LocationTracker.isValidationEnabled(map)))
		{
			LocationTracker.clearFixPending(map);
			LocationTracker.notifyLastLocation(map);
		}
	}
}

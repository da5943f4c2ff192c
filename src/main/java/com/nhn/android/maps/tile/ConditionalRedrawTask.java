/*
 * Runnable that notifies the map's LocationTracker listeners again, unless a timeout is armed or
 * validation is off.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.LocationTracker;

public final class ConditionalRedrawTask implements Runnable
{
	LocationTracker map;

	@Override
	public final void run()
	{
		if ((LocationTracker.isTimeoutArmed(map))
				|| (!LocationTracker.isValidationEnabled(map)))
			return;
		LocationTracker.notifyListenersAgain(map);
	}
}

/*
 * Records one tracking event through TrackingManager with the fixed id "A006", code 2, no extra
 * map and the OMISSION subset.
 */
package unnamed;

import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;

public final class LogEventRunnable implements Runnable {
	final AuthManager manager;

    public LogEventRunnable(AuthManager manager) {
        this.manager = manager;
	}

	@Override
    public final void run() {
        TrackingManager.getInstance().trackEventWithMap("A006", 2, null, SubsetType.OMISSION);
	}
}

/*
 * Adds one log entry through LogHudManager.addHudLog; any exception from that call is logged and
 * swallowed, so it never escapes run.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LogHudManager;

public final class LogHudRunnable implements Runnable {
    final LogHudManager manager;
	final Object logInfo;

    public LogHudRunnable(LogHudManager manager, Object logInfo) {
        this.manager = manager;
        this.logInfo = logInfo;
    }

    @Override
    public final void run() {
    	try {
    		LogHudManager.addHudLog(manager, logInfo);
    	} catch(Exception e) {
    		Logger.e(e);
    	}
    }
}

/*
 * Runnable that asks the global application context to initialize its service.
 */
package unnamed;

import com.callenor.sos.application.GlobalApplication;

public class GlobalCleanupTask implements Runnable {
	@Override
	public void run() {
		GlobalApplication.getGlobalApplicationContext().initializeService();
	}
}

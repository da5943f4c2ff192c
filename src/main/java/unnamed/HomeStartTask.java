/*
 * Starts the home service with the stored context and intent when run; the receiver is kept only
 * as a reference and run does not use it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.launcher.HomeReceiver;
import com.callenor.sos.launcher.HomeService;

public final class HomeStartTask implements Runnable {
	final HomeReceiver receiver;
	final Context context;
	final Intent intent;

	public HomeStartTask(HomeReceiver homeReceiver, Context appContext, Intent startIntent) {
		receiver = homeReceiver;
		context = appContext;
		intent = startIntent;
	}

	@Override
	public final void run() {
		HomeService.startHomeService(context, intent);
	}
}

/*
 * Shows a short toast with a fixed string resource when run; run does not use the stored service.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.launcher.HomeService;
import com.callenor.sos.util.NotificationController;

public final class ShowAltToastTask implements Runnable {
	final HomeService service;

	public ShowAltToastTask(HomeService homeService) {
		service = homeService;
	}

	@Override
	public final void run() {
		NotificationController.showToastShortMsg(R.string.app_light_theme_application_msg);
	}
}

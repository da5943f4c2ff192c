/*
 * Shows a short toast with a fixed string resource when run; run does not use the stored service.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.launcher.HomeService;
import com.callenor.sos.util.NotificationController;

public final class ShowToastTask implements Runnable {
	final HomeService service;

	public ShowToastTask(HomeService homeService) {
		service = homeService;
	}

	@Override
	public final void run() {
		NotificationController.showToastShortMsg(R.string.get_message_from_kakao_msg);
	}
}

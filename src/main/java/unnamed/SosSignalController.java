/*
 * It has no methods: all its work is the constructor's call to updateLocationMode on the
 * application, so creating an instance is what restarts the provider; the activity is only stored.
 */
package unnamed;

import com.callenor.sos.activity.SosSenderActivity;
import com.callenor.sos.application.GlobalApplication;

/**
 * Keeps the position of an SOS current: when the send screen opens, the location provider for
 * the current region (Google or Baidu) is (re)started, so the SOS and its re-sends carry fresh
 * coordinates.
 */
public class SosSignalController {
	final SosSenderActivity activity;

	public SosSignalController(SosSenderActivity activity) {
		this.activity = activity;
		GlobalApplication.getGlobalApplicationContext().updateLocationMode();
	}
}

/*
 * Any message closes the screen, whatever its what; the isFinishing check keeps a late timeout
 * from finishing an activity that is already closing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.callenor.sos.activity.SosSenderActivity;

/**
 * Closes the SOS send screen when its display time is over.
 */
public class SosTimeoutHandler extends Handler {
	final SosSenderActivity activity;

	public SosTimeoutHandler(SosSenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}

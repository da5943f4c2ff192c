/*
 * Runnable that forwards one stored text to the GCM intent service through its static
 * forwardMessage, so the call can run later.
 */
package unnamed;

import com.callenor.sos.GCMIntentService;

public class GcmRegistrationTask implements Runnable {
	final GCMIntentService service;
	private final String text;

	public GcmRegistrationTask(GCMIntentService paramGCMIntentService, String paramString) {
		this.service = paramGCMIntentService;
		this.text = paramString;
	}

	@Override
	public void run() {
		GCMIntentService.forwardMessage(this.service, this.text);
	}
}

/*
 * Holds the open type chosen when the page was opened and acts on it once the load is done.
 */
package unnamed;

import com.callenor.sos.activity.event.EventActivity;

/**
 * Runs once an invited page (opened from an event link) has loaded: its history starts there, so
 * Back leaves the screen instead of going to the pages before it.
 */
public class EventLoadTask implements Runnable {
	final EventActivity activity;
	private final int openType;

	public EventLoadTask(EventActivity activity, int openType) {
		this.activity = activity;
		this.openType = openType;
	}

	@Override
	public void run() {
		// Only a page opened as OPEN_EVENT keeps its history; every other open type clears it.
		if (openType != EventActivity.OPEN_EVENT) {
			EventActivity.getWebView(activity).clearHistory();
		}
	}
}

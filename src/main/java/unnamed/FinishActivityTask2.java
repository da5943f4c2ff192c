/*
 * Runnable that finishes the activity held by the fragment activity's dispatcher, for callers that
 * can only pass a Runnable.
 */
package unnamed;

import com.callenor.sos.activity.BaseFragmentActivity;

public class FinishActivityTask2 implements Runnable {
	final BaseFragmentActivity activity;

	public FinishActivityTask2(BaseFragmentActivity paramBaseFragmentActivity) {
		this.activity = paramBaseFragmentActivity;
	}

	@Override
	public void run() {
		this.activity.dispatcher.activity.finish();
	}
}

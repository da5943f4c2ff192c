package unnamed;

import com.callenor.sdk.CapriActivity;
import com.callenor.sdk.LogSink;

/**
 * Forwards both log forms unchanged to the activity.
 */
public final class ActivityLogDelegate extends LogSink {
	final CapriActivity activity;

	public ActivityLogDelegate(CapriActivity capriActivity) {
		this.activity = capriActivity;
	}

	@Override
	protected final void log(String s) {
		activity.log(s);
	}

	@Override
	protected final void log(String s, String s2) {
		activity.log(s, s2);
	}
}

package unnamed;

import com.callenor.sdk.CapriActivity;
import com.callenor.sdk.ChatRoom;
import com.callenor.sos.data.HttpHandler;

/**
 * A chat room whose incoming messages are written to the activity's log.
 */
public final class ActivityHttpHandler extends ChatRoom {
	final CapriActivity activity;

	public ActivityHttpHandler(CapriActivity capriActivity, HttpHandler paramHttpHandler, CapriActivity paramActivity, String paramName) {
		super(paramHttpHandler, paramActivity, paramName);
		this.activity = capriActivity;
	}

	@Override
	protected final void onMessage(String paramString1, String paramString2) {
		// The two message strings pass through to the activity's log unchanged, in the same order.
		activity.log(paramString1, paramString2);
	}
}

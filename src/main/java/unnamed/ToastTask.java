/*
 * Shows a toast with the stored text and duration on the current activity that
 * ActivityStatusManager reports.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.application.GlobalApplication;

public class ToastTask implements Runnable {
	private final String text;
	private final int duration;

	public ToastTask(String text, int duration) {
		this.text = text;
		this.duration = duration;
	}

	public void run() {
		ContextWrapper contextWrapper = ActivityStatusManager.getInstance().getCurrentActivity();
		Context context;
		// When no current activity is recorded, the application context is used instead, so the
		// toast can still be shown.
		if(contextWrapper == null)
			context = GlobalApplication.getGlobalApplicationContext();
		else
			context = contextWrapper;
		Toast.makeText(context, text, duration).show();
	}
}

/*
 * Shows a toast on the given context with text from a string resource, placed by setGravity with a
 * vertical offset read from a dimension resource.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.callenor.sos.application.GlobalApplication;

public class CenteredToastTask implements Runnable {
	private final Context context;
	public CenteredToastTask(Context context){
		this.context=context;
	}
	public void run() {
		// The text is resolved through the application context, while the toast and its offset use
		// the passed context.
		Toast toast = Toast.makeText(context, GlobalApplication.getGlobalApplicationContext().getString(2131296458), 0);
		toast.setGravity(48, 0, context.getResources().getDimensionPixelOffset(2131492896));
		toast.show();
	}
}

/*
 * Shows an error alert on the given activity, using the passed message or the auth-failure text.
 * The alert has a settings button whose clicks go to a SettingsClickListener built with this
 * runnable and the activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.R;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.util.MyAlertDialog;

import org.apache.commons.lang.StringUtils;

public class ErrorDialogRunnable2 implements Runnable {

  private final String message;
  private final Activity activity;
  final com.callenor.sos.data.HttpJobExecutor jobExecutor;

  public ErrorDialogRunnable2(HttpJobExecutor jobExecutor, String message, Activity activity) {
    this.jobExecutor = jobExecutor;
    this.message = message;
    this.activity = activity;

  }

  @Override
  public void run() {
    // Null, blank or whitespace-only messages fall back to the auth-failure text.
    final String showMessage = StringUtils.isBlank(message) ? activity.getString(R.string.auth_failed)
        : message;

    // The activity must be a FragmentActivity, or this cast makes run throw ClassCastException.
    final MyAlertDialog builder = new MyAlertDialog((FragmentActivity) activity);

    builder.setTitle(R.string.error);
    builder.setMessage(showMessage).setCancelable(true);
    builder.setPositiveButton(R.string.settings,
        new SettingsClickListener(this, activity));
    builder.show();
  }
}

/*
 * Handles the positive button of ErrorDialogRunnable2's dialog by starting the intent from
 * IntentManager.createDefaultShareIntent on the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

class SettingsClickListener implements DialogInterface.OnClickListener {

  private final Activity activity;
  final ErrorDialogRunnable2 owner;

  SettingsClickListener(ErrorDialogRunnable2 owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    try {
      // If no app can handle the intent, the ActivityNotFoundException is logged as a warning and
      // the click ends without effect.
      activity.startActivity(IntentManager.createDefaultShareIntent());
    } catch (ActivityNotFoundException e) {
      Logger.w(e);
    }
  }
}

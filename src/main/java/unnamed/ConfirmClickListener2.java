/*
 * Dialog button handler that runs the stored action whenever any button is pressed, and does
 * nothing when the action is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.control.LinkifyControlActivity;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {

  final LinkifyControlActivity activity;
  final Runnable action;

  public ConfirmClickListener2(LinkifyControlActivity activity, Runnable action) {
    this.activity = activity;
    this.action = action;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (action != null) {
      action.run();
    }
  }
}

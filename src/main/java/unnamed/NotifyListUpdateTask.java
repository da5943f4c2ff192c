/*
 * Redraws the SOS history list when its widget and adapter exist, then posts the
 * receive-list-updated notification; an exception stops the remaining step and is logged.
 */
package unnamed;

import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationCenter;

public class NotifyListUpdateTask implements Runnable {

  final SosHistoryFragment fragment;

  public NotifyListUpdateTask(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {
      if (fragment.listWidget != null
          && fragment.listWidget.getAdapter() != null) {
        fragment.listWidget.getAdapter().notifyDataSetChanged();
      }
      NotificationCenter.getInstance()
          .notify("SOS_NOTIFICATION_RECV_LIST_UPDATED");
    } catch (Exception e) {
      Logger.e(e);
    }
  }
}

/*
 * Scrolls the history list to its last row when it holds more than three rows. While the
 * fragment's flag is set, the list jumps there at once and the flag is cleared; later runs scroll
 * smoothly where the platform allows it. Errors are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ListView;

import com.callenor.sos.activity.chat.SosHistoryFragment;

public class ScrollToBottomTask implements Runnable {

  final SosHistoryFragment fragment;

  public ScrollToBottomTask(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @SuppressLint("NewApi")
  public void run() {
    try {
      if (fragment.listWidget != null && fragment.listWidget.getListView() != null) {
        ListView listView = fragment.listWidget.getListView();
        int count = listView.getCount();
        if (count > 3) {
          if (!fragment.flag) {
            // smoothScrollToPositionFromTop exists only from API 11, so older versions jump
            // straight to the row.
            if (Build.VERSION.SDK_INT >= 11) {
              listView.smoothScrollToPositionFromTop(count - 1, 0);
            } else {
              listView.setSelectionFromTop(count - 1, 0);
            }
          } else {
            fragment.flag = false;
            listView.setSelectionFromTop(count - 1, 0);
          }
        }
      }
    } catch (Exception e) {
      // ignore
    }
  }
}

/*
 * Forwards each message to the tab fragment, then reports the item count before and after through
 * onItemsChanged; e.g. 3 and 5 when the message added two items.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.BaseTabFragment;
import com.callenor.sos.util.NotificationHandler;

public class TabFragmentHandler implements NotificationHandler {
	final BaseTabFragment fragment;

	public TabFragmentHandler(BaseTabFragment baseTabFragment) {
		this.fragment = baseTabFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int before = this.fragment.items.size();
		this.fragment.handleMessage(msg);
		int after = this.fragment.items.size();
		this.fragment.onItemsChanged(before, after);
	}
}

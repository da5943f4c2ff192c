/*
 * Menu action that collects the phone numbers of the selected contacts, clearing each selection as
 * it goes, and sets the pending count to zero. If any numbers were found, it opens an SMS intent
 * to all of them with the invite text. The list and the action items are refreshed in every case.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.ItemListener;
import com.callenor.sos.activity.friend.FriendSmsExpandItem;
import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.util.IntentManager;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "pending" menu item: an SMS invitation goes to the contacts picked in the list, which are
 * then unpicked.
 */
public class MenuClickListener implements ItemListener {
	final FriendSmsListFragment fragment;

	public MenuClickListener(FriendSmsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClicked(ActionItem item) {
		List<String> numbers = new ArrayList<String>();
		for (FriendSmsExpandItem friend : fragment.friendItems) {
			if (friend.selected) {
				numbers.add(friend.getPhone());
				friend.selected = false;
			}
		}
		fragment.pendingCount = 0;
		// With nothing selected, no SMS screen opens, but the refresh still runs.
		if (!numbers.isEmpty()) {
			// Numbers are joined with semicolons; for example, "111" and "222" become "111;222".
			fragment.startActivity(IntentManager.createSmsIntent(StringUtils.join(numbers, ";"),
					fragment.getString(R.string.message_sms_invite)));
		}
		FriendSmsListFragment.refreshList(fragment);
		fragment.refreshItems(FriendSmsListFragment.activityOf(fragment));
	}
}

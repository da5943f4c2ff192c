/*
 * Menu action that passes a null message to the fragment's handleMessage and then calls
 * reloadIfVisible; handleMessage must therefore accept null.
 */
package unnamed;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.ItemListener;
import com.callenor.sos.activity.friend.FriendListFragment;

/**
 * The "update friends list" menu item: the list is loaded again and the item goes away.
 */
public class ReloadMenuAction implements ItemListener {
	final FriendListFragment fragment;

	public ReloadMenuAction(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClicked(ActionItem item) {
		fragment.handleMessage(null);
		fragment.reloadIfVisible();
	}
}

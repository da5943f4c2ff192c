/*
 * Search callback that copies the current search text of the fragment's expandable list into the
 * fragment through the fragment's static setter.
 */
package unnamed;

import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.widget.ExpandableListWidget;

public class FriendSmsSearchRunnable extends ExpandableListWidget.SearchEventRunnable {

	final FriendSmsListFragment fragment;

	public FriendSmsSearchRunnable(FriendSmsListFragment frag, ExpandableListWidget w) {
		super(w);
		fragment = frag;
	}

	@Override
	public void run() {
		FriendSmsListFragment.setSearchTextOf(fragment, fragment.expandableList.getSearchText());
	}
}

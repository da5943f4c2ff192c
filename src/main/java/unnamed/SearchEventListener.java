/*
 * Created with the fragment and its list widget; whenever it is run, it reads the current search
 * text from the fragment's expandableListWidget and passes it to the fragment's static
 * setFilterText.
 */
package unnamed;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.widget.ExpandableListWidget;

/**
 * Keeps the friends list's filter text in step with its search box.
 */
public class SearchEventListener extends ExpandableListWidget.SearchEventRunnable {
	final FriendListFragment fragment;

	public SearchEventListener(FriendListFragment fragment, ExpandableListWidget widget) {
		super(widget);
		this.fragment = fragment;
	}

	@Override
	public void run() {
		FriendListFragment.setFilterText(fragment, fragment.expandableListWidget.getSearchText());
	}
}

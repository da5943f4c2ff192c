/*
 * Toggles the selection of a tapped child row in the friend SMS list and keeps the fragment's
 * count of selected rows in step with it.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.callenor.sos.activity.friend.FriendListItem;
import com.callenor.sos.activity.friend.FriendSmsExpandItem;
import com.callenor.sos.activity.friend.FriendSmsListFragment;

public class FriendSmsChildClickListener implements ExpandableListView.OnChildClickListener {
	final FriendSmsListFragment fragment;

	public FriendSmsChildClickListener(FriendSmsListFragment frag) {
		fragment = frag;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// The row view's tag must be a FriendListItem whose item is a FriendSmsExpandItem, or
		// these casts throw.
		FriendListItem holder = (FriendListItem) v.getTag();
		FriendSmsExpandItem item = (FriendSmsExpandItem) holder.item;

		if (!item.selected) {
			fragment.pendingCount++;
		} else {
			fragment.pendingCount--;
		}

		item.selected = !item.selected;
		holder.checkView.setSelected(item.selected);
		holder.checked = item.selected;

		// Refreshes only when the count crosses between none and some: selecting a first row (0 to
		// 1) or clearing the last one (1 to 0). Moves from 1 to 2 or from 2 to 1 do not refresh.
		if (fragment.pendingCount == 0 || (item.selected && fragment.pendingCount == 1)) {
			fragment.refreshItems(FriendSmsListFragment.activityOf(fragment));
		}

		return true;
	}
}

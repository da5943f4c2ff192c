/*
 * Child-click listener that toggles a friend in the SOS recipient list held in
 * FriendListFragment.mJSONData and mSelFriends, then saves that list. It rebuilds the array
 * without the friend: if the friend was there, the click deselects, and if not, a new entry is
 * added. The row's check view then shows the result.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.activity.friend.FriendListItem;
import com.callenor.sos.activity.friend.MemberItem;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tap on a friend adds the friend to the SOS recipients, or takes the friend off them; the list
 * is kept in the preference SOS_LIST as {"SOS_LIST": [{userId, name, phone, state}]}.
 */
public class ListItemClickListener implements ExpandableListView.OnChildClickListener {
	final FriendListFragment fragment;

	public ListItemClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		FriendListItem holder = (FriendListItem) v.getTag();
		// Rows without a holder, or whose item is not a MemberItem, are not consumed.
		if (holder == null || !(holder.item instanceof MemberItem)) {
			return false;
		}
		Friend friend = ((MemberItem) holder.item).getFriend();
		boolean selected;
		try {
			// The lock on LocalUser.class covers both the shared static list and the preference
			// write, so the rebuild and the save happen as one step.
			synchronized (LocalUser.class) {
				JSONArray recipients = new JSONArray();
				selected = true;
				// Every entry carrying the friend's id is dropped, so duplicates of one friend are
				// all removed together.
				for (int i = 0; i < FriendListFragment.mJSONData.length(); i++) {
					JSONObject recipient = FriendListFragment.mJSONData.getJSONObject(i);
					if (recipient.getLong("userId") == friend.getId()) {
						selected = false;
					} else {
						recipients.put(recipient);
					}
				}
				// Example: with list [A, B], a tap on B gives [A] and deselects B, and a tap on C
				// gives [A, B, C].
				if (selected) {
					JSONObject recipient = new JSONObject();
					recipient.put("userId", friend.getId());
					recipient.put("name", friend.getName());
					recipient.put("phone", friend.getDisplayPhoneNumber());
					// New recipients always start with state 0.
					recipient.put("state", 0);
					recipients.put(recipient);
					FriendListFragment.mSelFriends.add(Long.valueOf(friend.getId()));
				} else {
					FriendListFragment.mSelFriends.remove(Long.valueOf(friend.getId()));
				}
				FriendListFragment.mJSONData = recipients;
				// An empty list is saved as an empty string, not as an object holding an empty
				// array.
				String saved = "";
				if (recipients.length() > 0) {
					JSONObject list = new JSONObject();
					list.put("SOS_LIST", recipients);
					saved = list.toString();
				}
				LocalUser.getSharedInstance().getPreferences().setString("SOS_LIST", saved);
			}
		} catch (JSONException e) {
			Logger.e(e);
			return false;
		}
		// The row changes only after the list was rebuilt and saved without a JSON error.
		holder.checked = selected;
		holder.checkView.setSelected(selected);
		return true;
	}
}

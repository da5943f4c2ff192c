package unnamed;

import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.FriendListModel;

import java.util.Comparator;

/**
 * Orders friends by search key; elements must be Friend.
 */
public class FriendNameComparator implements Comparator {
	final FriendListModel model;
	
	public FriendNameComparator(FriendListModel model){
		this.model = model;
	}
	
	public int compareNames(Friend f1, Friend f2) {
		String key1 = f1.getSearchKey();
		String key2 = f2.getSearchKey();
		// A null key sorts before any non-null key; two null keys compare as
		// equal.
		if (key1 != null && key2 != null) {
			return key1.compareTo(key2);
		} else {
			return key1 == null ? (key2 == null ? 0 : -1) : 1;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((Friend)o1 , (Friend)o2);
	}
}

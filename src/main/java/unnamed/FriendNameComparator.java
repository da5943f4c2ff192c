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
		// A null key on either side compares as equal, which can break ordering consistency in
		// sorts.
		if (key1 != null && key2 != null) {
			return key1.compareTo(key2);
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((Friend)o1 , (Friend)o2);
	}
}

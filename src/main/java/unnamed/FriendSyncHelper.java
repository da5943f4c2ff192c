/*
 * Keeps the in-memory friend list model and the stored friend records in step. Each operation
 * updates the model first and then the records, either directly or, for blocking, on the IO queue.
 */
package unnamed;

import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.FriendListModel;
import com.callenor.sos.db.model.FriendRecordManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.List;
import java.util.Set;

public final class FriendSyncHelper {
	private final FriendListModel model;

	public FriendSyncHelper(FriendListModel listModel) {
		model = listModel;
	}

	// 10분 이전 기록 정리
	public final void purgeOldRecords() {
		// A failure while clearing stored records is logged and leaves the model change in place.
		long l = System.currentTimeMillis() - 600000L;
		model.clearBrandNewUpTo(l);
		try {
			FriendRecordManager.clearBrandNew(l);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public final void saveFriends(List<Friend> friends, List<Long> ids) {
		model.removeFriends(friends);
		model.reloadChats(ids);
		FriendRecordManager.saveAll(friends, ids);
	}

	public final void blockFriends(Set friendSet) {
		model.reloadChats(friendSet);
		IOTaskQueue.getInstance().submitIoTask(new BlockFriendsCallable(this, friendSet));
	}
}

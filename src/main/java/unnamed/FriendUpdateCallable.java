/*
 * Applies a friend-list update read from temporary response files, then decides whether the
 * server's token can be kept. When the local friend count matches the server total, the new token
 * is stored. Otherwise the token is reset to 0 and all contacts are marked to be sent, which
 * forces a full sync. The temporary files are cleaned up on every path.
 */
package unnamed;

import com.callenor.sos.data.friend.TempJSONResFileReader;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.FriendSyncManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TraceableCallable;

class FriendUpdateCallable extends TraceableCallable {
	final FriendFetchJob owner;
	private final TempJSONResFileReader reader;
	private final FriendSyncManager syncManager;
	private final boolean flagOne;
	private final boolean flagTwo;
	private final boolean flagThree;
	private final LocalUser user;

	FriendUpdateCallable(FriendFetchJob job, TempJSONResFileReader fileReader, FriendSyncManager friendSyncManager, boolean b1, boolean b2, boolean b3, LocalUser localUser) {
		owner = job;
		reader = fileReader;
		syncManager = friendSyncManager;
		flagOne = b1;
		flagTwo = b2;
		flagThree = b3;
		user = localUser;
	}

	public Boolean runUpdate() {
		try {
			FriendSyncManager currentSyncManager = syncManager;
			owner.manager.applyFriendUpdates(reader, currentSyncManager, flagOne, flagTwo, flagThree);

			int i = reader.getTotal();
			long l1 = reader.getToken();
			long l2 = user.getFriendUpdateToken();
			// 받은 친구 수가 서버 총계와 다르면 토큰을 비우고 전체 동기화를 다시 하도록 표시
			if (FriendManager.getFriendList(owner.manager).getFriends().size() == i) {
				// Example: a total of 120 with 120 friends in the list stores the received token,
				// while 118 friends stores 0 instead.
				user.setFriendUpdateToken(l1);
			} else {
				user.setFriendUpdateToken(0);
				user.setShouldSendAllContacts(true);
			}
			Logger.dt("allFriends size %s, total %s, token %s", FriendManager.getFriendList(owner.manager).getFriends().size(), Integer.valueOf(i), Long.valueOf(l1));

			Logger.dt("friendUpdateToken from %s, to %s", Long.valueOf(l2), Long.valueOf(user.getFriendUpdateToken()));

			return true;
		} catch (Exception e) {
			Logger.e(e);

			// Any exception, including one from applying the update itself, is logged and yields
			// false.
			return false;
		} finally {
			reader.cleanupTempFiles();
		}
	}

	@Override
	public Object call() {
		return runUpdate();
	}
}

/*
 * Takes a parsed friend-list response that is held in temporary JSON files and moves the work onto
 * the database task queue. FriendUpdateCallable applies the update with the sync manager, the
 * three flags and the user. FriendUpdateCallback then queues a flush of the friend manager.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.friend.TempJSONResFileReader;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.FriendSyncManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;

public class FriendFetchJob extends HttpJobExecutor<TempJSONResFileReader> {
	final FriendManager manager;
	private final FriendSyncManager syncManager;
	private final boolean full;
	private final boolean forced;
	private final boolean silent;
	private final LocalUser user;

	/**
	 * b1, b2 and b3 are stored as full, forced and silent, and are passed to the callable in that
	 * order.
	 */
	public FriendFetchJob(FriendManager friendManager, HttpReqData reqData, FriendSyncManager friendSyncManager, boolean b1, boolean b2, boolean b3, LocalUser localUser) {
		super(reqData);
		manager = friendManager;
		syncManager = friendSyncManager;
		full = b1;
		forced = b2;
		silent = b3;
		user = localUser;
	}

	@Override
	public final boolean onParsed(ConnectionCallback callback) {
		TempJSONResFileReader fileReader = (TempJSONResFileReader) callback;
		IOTaskQueue.getInstance().submitDbTask(new FriendUpdateCallable(this, fileReader, syncManager, full, forced, silent, user), new FriendUpdateCallback(this));
		return true;
	}
}

/*
 * Completion handler for a favorite-friends sync request: once the response parses, it only marks
 * the shared LocalUser's favorites as synced and reports success.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;

public final class FriendsSyncJob extends HttpJobExecutor<ConnectionInfo> {
	final FriendManager manager;

    public FriendsSyncJob(FriendManager manager, HttpReqData reqData) {
	    super(reqData);
        this.manager = manager;
	}

	@Override
    public final boolean onParsed(final ConnectionCallback p) {
        LocalUser.getSharedInstance().markFavoriteFriendsSynced();
		return true;
	}
}

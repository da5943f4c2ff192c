/*
 * Runs a friend list update through FriendManager's static runUpdateFriends, passing the stored
 * manager and HTTP handler together with the fixed flags false, false, true.
 */
package unnamed;

import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.FriendManager;

public final class FriendListRefreshRunnable extends BaseRunnable {
	final FriendManager manager;
	final HttpHandler handler;

    public FriendListRefreshRunnable(FriendManager manager, HttpHandler handler) {
        super();
        this.manager = manager;
        this.handler = handler;
	}

	@Override
    public final void run() {
        FriendManager.runUpdateFriends(this.manager, this.handler, false, false, true);
	}
}

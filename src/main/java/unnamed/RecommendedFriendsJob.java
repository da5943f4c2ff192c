/*
 * Handles the recommended-friends response: the friends section updates the manager's list, the
 * full response text is cached, and success is reported without base handling.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.Cache;
import com.callenor.sos.manager.RecommendedFriendManager;

public final class RecommendedFriendsJob extends HttpJobExecutor<ConnectionInfo> {
	final RecommendedFriendManager manager;

	public RecommendedFriendsJob(RecommendedFriendManager manager, HttpReqData reqData) {
		super(reqData);
		this.manager = manager;
	}

	@Override
	public final boolean onParsed(final ConnectionCallback p) throws CommonReadableException,
            ConnectionInfoException {
		ConnectionInfo cb = (ConnectionInfo) p;

		RecommendedFriendManager.updateRecommendedFriends(this.manager, cb.getReadable(Actions.friends));

		Cache.getInstance().setRecommendFriendList(cb.toString());
		return true;
	}

	@Override
	public final boolean onMessage(final Message msg) {
		return true;
	}
}

package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.GCMManager;

/**
 * On a parsed response, sets the flag to false and records the current time.
 */
public class GCMRegisterJob extends HttpJobExecutor {
	final GCMManager manager;

	public GCMRegisterJob(GCMManager gcmManager, HttpReqData reqData) {
		super(reqData);
		manager = gcmManager;
	}

	@Override
	public final boolean onParsed(ConnectionCallback callback) {
		// The server has the token: no sync is pending, and the token counts as fresh from now.
		manager.setNeedSyncWithServer(false);
		manager.setLastReceivedTime(System.currentTimeMillis());
		return true;
	}
}

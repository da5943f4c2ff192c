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
		setFlag(Boolean.valueOf(false));
		setTimestamp(Long.valueOf(System.currentTimeMillis()));
		return true;
	}
}

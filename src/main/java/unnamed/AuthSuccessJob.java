/*
 * Handles a successful auth HTTP response by casting the parsed callback to connection info and
 * handing it to the IO task queue as an AuthTask, so the follow-up work runs off the response
 * path.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.IOTaskQueue;

public class AuthSuccessJob extends HttpJobExecutor {
	final AuthManager manager;

	public AuthSuccessJob(AuthManager authManager, HttpReqData reqData) {
		super(reqData);
		manager = authManager;
	}

	@Override
	public final boolean onParsed(ConnectionCallback callback) {
		ConnectionInfo connectionInfo = (ConnectionInfo) callback;
		IOTaskQueue.getInstance().addTask(new AuthTask(this, connectionInfo));
		return true;
	}

}

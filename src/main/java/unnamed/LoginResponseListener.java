/*
 * Response listener that checks the reply for the Actions.nConf key and, only when the key is
 * present, gives its string value to HttpConfig; it returns true for every request type.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.HttpConfig;

/**
 * Listener of the log-in request: stores the server-sent config entry when present; the reply
 * itself goes to the handler in the request data.
 */
public class LoginResponseListener extends HttpJobExecutor {

	public LoginResponseListener(HttpReqData reqData) {
		super(reqData);
	}

	@Override
	public final boolean onResponse(int requestType, ConnectionCallback data) {
		ConnectionInfo info = (ConnectionInfo) data;
		// Without the key the current config stays as it is.
		if (info.containsKey(Actions.nConf))
			HttpConfig.getInstance().setConfig(info.getString(Actions.nConf));
		return true;
	}
}

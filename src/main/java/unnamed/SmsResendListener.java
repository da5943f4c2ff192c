/*
 * Callback for the SMS resend request, built with the fragment and the request data. onResponse
 * only looks at the config entry and always returns true, and it never touches the fragment.
 */
package unnamed;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.HttpConfig;

/**
 * Listener of the SMS resend request: stores the server-sent config entry when present.
 */
public class SmsResendListener extends HttpJobExecutor {
	final VerificationAuthFragment fragment;

	public SmsResendListener(VerificationAuthFragment fragment, HttpReqData reqData) {
		super(reqData);
		this.fragment = fragment;
	}

	@Override
	public final boolean onResponse(int requestType, ConnectionCallback data) {
		ConnectionInfo info = (ConnectionInfo) data;
		// A response without the nConf key leaves the stored config as it was.
		if (info.containsKey(Actions.nConf))
			HttpConfig.getInstance().setConfig(info.getString(Actions.nConf));
		return true;
	}
}

/*
 * Handles the response of an HTTP job started from the code-entry fragment. When the response has
 * an Actions.nConf entry, its string becomes the new HttpConfig setting.
 */
package unnamed;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.HttpConfig;

public class AuthConfigJob extends HttpJobExecutor {
	final VerificationAuthFragment	fragment;

	public AuthConfigJob(VerificationAuthFragment fragment, HttpReqData reqData) {
		super(reqData);
		this.fragment = fragment;
	}

	@Override
    public final boolean onResponse(int requestType, ConnectionCallback data) {
    	ConnectionInfo info = (ConnectionInfo) data;
    	if(info.containsKey(Actions.nConf))
    		HttpConfig.getInstance().setConfig(info.getString(Actions.nConf));
    	
    	// True is returned for every request type, whether or not a config entry was present.
    	return true;
    }
}

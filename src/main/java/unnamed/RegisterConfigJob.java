package unnamed;

import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.HttpConfig;

public class RegisterConfigJob extends HttpJobExecutor {
	final VerificationRegisterFragment	fragment;

	public RegisterConfigJob(VerificationRegisterFragment fragment, HttpReqData reqData) {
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

package unnamed;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.application.ApplicationHelper;

import org.apache.commons.lang.StringUtils;

class AuthSubmitTask implements Runnable {
	
	final AuthMessageHandler handler;

	AuthSubmitTask(AuthMessageHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		if(VerificationAuthFragment.isBusy(handler.fragment)) {
			ApplicationHelper.getSharedInstance();
			if(ApplicationHelper.checkNetworkAndWarn()) {
				String str = VerificationAuthFragment.getCodeInput(handler.fragment).getText().toString();
    	    	// An empty field counts as whitespace here, so a blank code is never sent.
    	    	if(!StringUtils.isWhitespace(str)) {
    	    		if(handler.fragment.tryAcquireSubmitLock())
    	    			VerificationAuthFragment.submitCode(handler.fragment);
    	    	}
			}
		}
	}
}

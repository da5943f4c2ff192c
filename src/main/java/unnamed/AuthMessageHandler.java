package unnamed;

import android.os.Message;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.util.NotificationHandler;

public class AuthMessageHandler implements NotificationHandler {
	
	final VerificationAuthFragment	fragment;

	public AuthMessageHandler(VerificationAuthFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
        // A null payload is ignored, and the field is left as it was.
        if(msg.obj != null) {
        	String str = String.valueOf(msg.obj);
        	VerificationAuthFragment.getCodeInput(fragment).setText(str);
        	VerificationAuthFragment.getCodeInput(fragment).postDelayed(new AuthSubmitTask(this), 500L);
		}
	}
}

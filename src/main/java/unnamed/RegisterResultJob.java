package unnamed;

import android.os.Message;
import android.view.View;

import com.callenor.sos.R;
import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.util.NotificationController;

public class RegisterResultJob extends HttpJobExecutor {
	
	private final	VerificationRegisterFragment fragment;

	public RegisterResultJob(HttpReqData reqData, VerificationRegisterFragment fragment) {
		super(reqData);
		this.fragment = fragment;
	}

	@Override
    public final boolean onResponse(int requestType, ConnectionCallback data) {
    	
    	switch(requestType) {
    	case 0:
    		VerificationRegisterFragment.setAgreed(fragment, true);
    	    // INVISIBLE hides the view but keeps its layout space, so the surrounding layout does
    	    // not shift.
    	    fragment.dateView.setVisibility(View.INVISIBLE);
            NotificationController.showToastShortMsg(R.string.verification_register_account_created);
    		break;
    	default:
    		VerificationRegisterFragment.setAgreed(fragment, false);
            // The failure toast is shown for every request type other than 0.
            NotificationController.showToastShortMsg(R.string.verification_register_account_creation_failed);
            break;
    	}
    	
    	return true;
    }

	@Override
    protected final void onComplete(Message msg) {
        super.onComplete(msg);
    }
}

package unnamed;

import android.os.Message;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthenticationStatus;

public class PhoneVerifyJob extends HttpJobExecutor {
	
	private final VerificationPhoneFragment fragment;
	/**
	 * The country code and number as submitted, kept so the success branch can store them.
	 */
	private final String countryCode;
    private final String phoneNumber;

	public PhoneVerifyJob(HttpReqData reqData, VerificationPhoneFragment fragment, String countryCode, String phoneNumber) {
		super(reqData);
		this.fragment = fragment;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
	}

	@Override
    public final boolean onResponse(int requestType, ConnectionCallback data) {
    	ConnectionInfo info = (ConnectionInfo) data;
    	
    	// Only request type 0 changes state; any other type falls through and still returns true.
    	switch(requestType) {
    	case 0:
            VerificationPhoneFragment.getLocalUser(fragment).setAuthenticationStatus(AuthenticationStatus.PhoneNumberDone);
            // The identified number is the country code followed directly by the number; for
            // example, "82" and "1012345678" give "821012345678".
            VerificationPhoneFragment.getLocalUser(fragment).setIdentifiedPhoneNumber((new StringBuilder(String.valueOf(countryCode))).append(phoneNumber).toString());
            VerificationPhoneFragment.getLocalUser(fragment).setCountryCode(countryCode);
            VerificationPhoneFragment.getLocalUser(fragment).setPhoneNumber(phoneNumber);
            VerificationPhoneFragment.getLocalUser(fragment).setRawPhoneNumber(phoneNumber);
            // The auth key and the SMS request token both come from the same auth_key entry, and
            // each falls back to an empty string when it is absent.
            VerificationPhoneFragment.getLocalUser(fragment).setAuthKey(info.getStringOrDefault("auth_key", ""));
            VerificationPhoneFragment.getLocalUser(fragment).setSmsRequestToken(info.getStringOrDefault("auth_key", ""));
            fragment.activity.replaceFragment(new VerificationAuthFragment());
    		break;
    	}
    	
    	return true;
    }

	@Override
    protected final void onComplete(Message msg) {
        super.onComplete(msg);
        // The lock is released after the base completion, whatever the request type, so another
        // submit can start.
        fragment.releaseSubmitLock();
    }
}

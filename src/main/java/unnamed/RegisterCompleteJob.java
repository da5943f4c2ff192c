package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.event.EventActivity;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

/**
 * Finishes registration; value1 and value2 are stored as the registered country code and phone
 * number.
 */
public class RegisterCompleteJob extends HttpJobExecutor {
	
	private final	VerificationRegisterFragment fragment;
	private final	String value1;
	private final	String value2;

	public RegisterCompleteJob(HttpReqData reqData, VerificationRegisterFragment fragment, String argStr1, String argStr2) {
		super(reqData);
		this.fragment = fragment;
		value1 = argStr1;
		value2 = argStr2;
	}

	@Override
    public final boolean onResponse(int requestType, ConnectionCallback data) {
    	ConnectionInfo info = (ConnectionInfo) data;
    	
    	// A missing accountId yields 0.
    	long acct_id = info.getLong("accountId", 0L);
    	
    	switch(requestType) {
    	case 0:
    		// Old user data is cleared before the new session fields are written.
    		VerificationRegisterFragment.getLocalUser(fragment).clearUserData();
    		VerificationRegisterFragment.getLocalUser(fragment).setSynced(true);
    		VerificationRegisterFragment.getLocalUser(fragment).setVerified(true);
    		VerificationRegisterFragment.getLocalUser(fragment).setActive(true);
    		VerificationRegisterFragment.getLocalUser(fragment).setAccountId(acct_id);
    		VerificationRegisterFragment.getLocalUser(fragment).setUserId(acct_id);
    		VerificationRegisterFragment.getLocalUser(fragment).setSessionId(info.getString("session_id"));
    		VerificationRegisterFragment.getLocalUser(fragment).setPending(true);
    		VerificationRegisterFragment.getLocalUser(fragment).setRegisteredCountryCode(value1);
    		VerificationRegisterFragment.getLocalUser(fragment).setRegisteredPhoneNumber(value2);
    		VerificationRegisterFragment.getLocalUser(fragment).setPassword("");
    		
    		// The sex value comes from the static flag that the checkbox listeners set, so it
    		// reflects the last click.
    		VerificationRegisterFragment.getLocalUser(fragment).getValueMap().setString("SOS_sex", VerificationRegisterFragment.registerFlag ? "m" : "w");
    		VerificationRegisterFragment.getLocalUser(fragment).getValueMap().setString("SOS_Region", "");
    		VerificationRegisterFragment.getLocalUser(fragment).setAuthStatus(AuthenticationStatus.AllDone);
    		// Saved with status AllDone before the stored-account comparison below.
    		VerificationRegisterFragment.getLocalUser(fragment).saveUser();

    		// A blank stored id or a different account means cached lists belong to someone else
    		// and must be wiped.
    		if (StringUtils.isWhitespace(VerificationRegisterFragment.getLocalUser(fragment).getStoredAccountId()) 
        			|| !VerificationRegisterFragment.getLocalUser(fragment).getStoredAccountId().equals(VerificationRegisterFragment.getLocalUser(fragment).getAccountId())) { 
        		VerificationRegisterFragment.getLocalUser(fragment).clearUserData();
        		// A last update of 0 makes the next sync start from scratch.
        		VerificationRegisterFragment.getLocalUser(fragment).setLastUpdate(0L);
        		VerificationRegisterFragment.getLocalUser(fragment).getValueMap().setString("SOS_LIST", "");
        		VerificationRegisterFragment.getLocalUser(fragment).getValueMap().setString("SOS_SEND", "");
        		VerificationRegisterFragment.getLocalUser(fragment).getValueMap().setString("SOS_RECV", "");
        		VerificationRegisterFragment.getLocalUser(fragment).saveUser();
        		// The shared lists are replaced while holding each class lock so readers never see
        		// a half reset.
        		GlobalApplication.mSyncList.clear();
            	try {
            		synchronized (FriendListFragment.class) {
            			FriendListFragment.mJSONData = new JSONArray();
            		}
            		synchronized (SosHistoryFragment.class) {
            			SosHistoryFragment.mSendHistory = new JSONArray();
            			SosHistoryFragment.mRecvHistory = new JSONArray();
                		// Listeners are notified so the screens redraw with the empty histories.
                		NotificationCenter.getInstance().notify("SOS_NOTIFICATION_SEND");
                		NotificationCenter.getInstance().notify("SOS_NOTIFICATION_RECV");
            		}
            	}
            	catch(Exception e) {}	
        	}

    		// A nonzero event flag opens the event page instead of the main screen.
    		int bEvnt = info.getInt("event", 0);
    		if(bEvnt != 0) {
    			Intent eventIntent = new Intent(fragment.activity, EventActivity.class);
    			eventIntent.setData(Uri.parse(Actions.getLuckyAuctionUrl()));
    			fragment.activity.startActivity(eventIntent);
    		}
    		else {
    	        ActivityController.redirectMainActivity(fragment.activity);
			}
            // Wakes the connection after navigation in both branches, then closes the registration
            // activity.
            LocoHelper.getInstance().wakeUp("Login...", true);
        	fragment.activity.finish();
    		break;
    	default:
            // Any request type other than 0 only shows a failure toast; no user state changes.
            NotificationController.showToastShortMsg(R.string.verification_register_failed);
            break;
    	}
    	
    	return true;
    }

	@Override
    protected final void onComplete(Message msg) {
        super.onComplete(msg);
    }
}

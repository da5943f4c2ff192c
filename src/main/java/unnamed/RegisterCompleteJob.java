/*
 * Handles the final registration response. On request type 0 it fills the local user with the new
 * account's id, session, nickname and sex, and marks authentication as done. If the account
 * differs from the previous one, it also wipes the cached friend and SOS lists. It then opens
 * either an event page or the main screen and finishes the activity. Other request types show a
 * failure toast.
 */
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
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

/**
 * Finishes registration; value1 is the account name and value2 the nickname that were registered.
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
    	
    	// A missing accountId reads as 0, and that 0 is then stored as both the account id and the
    	// user id.
    	long acct_id = info.getLong("accountId", 0L);
    	
    	switch(requestType) {
    	case 0:
    		LocalUser user = VerificationRegisterFragment.getLocalUser(fragment);
    		// Checked before the new account is stored: another account's cached lists must go.
    		boolean otherAccount = !user.isAccountIdMatch(acct_id);
    		user.clearAll();
    		user.setAccountId(acct_id);
    		user.setUserId(acct_id);
    		user.setSessionId(info.getString("session_id"));
    		// value2 is the nickname the account was registered with.
    		user.setNickName(value2);
    		
    		// The static registerFlag, set by the sex checkboxes, decides the stored value: true
    		// gives "m" and false gives "w".
    		user.getPreferences().setString("SOS_sex", VerificationRegisterFragment.registerFlag ? "m" : "w");
    		// The region preference is reset to empty for the new account.
    		user.getPreferences().setString("SOS_Region", "");
    		user.setAuthenticationStatus(AuthenticationStatus.AllDone);
    		user.resetPreferences();

    		if (otherAccount) { 
        		// A friend update token of 0 makes the next sync start from scratch.
        		user.setFriendUpdateToken(0L);
        		user.getPreferences().setString("SOS_LIST", "");
        		user.getPreferences().setString("SOS_SEND", "");
        		user.getPreferences().setString("SOS_RECV", "");
        		user.resetPreferences();
        		// In-memory caches are replaced with empty arrays, each under its class monitor.
        		// Listeners are then told that the send and receive histories changed.
        		GlobalApplication.mSyncList.clear();
            	// Any exception while these caches are reset is swallowed, so the navigation below
            	// still runs.
            	try {
            		synchronized (FriendListFragment.class) {
            			FriendListFragment.mJSONData = new JSONArray();
            		}
            		synchronized (SosHistoryFragment.class) {
            			SosHistoryFragment.mSendHistory = new JSONArray();
            			SosHistoryFragment.mRecvHistory = new JSONArray();
                		NotificationCenter.getInstance().notify("SOS_NOTIFICATION_SEND");
                		NotificationCenter.getInstance().notify("SOS_NOTIFICATION_RECV");
            		}
            	}
            	catch(Exception e) {}	
        	}

    		// A nonzero event flag opens EventActivity on the lucky auction URL. A flag of 0, or a
    		// missing flag, goes straight to the main activity.
    		int bEvnt = info.getInt("event", 0);
    		if(bEvnt != 0) {
    			Intent eventIntent = new Intent(fragment.activity, EventActivity.class);
    			eventIntent.setData(Uri.parse(Actions.getLuckyAuctionUrl()));
    			fragment.activity.startActivity(eventIntent);
    		}
    		else {
    	        ActivityController.redirectMainActivity(fragment.activity);
			}
            // The connection helper is woken with a login reason before the registration activity
            // is finished.
            LocoHelper.getInstance().wakeUp("Login...", true);
        	fragment.activity.finish();
    		break;
    	default:
            // Any request type other than 0 is treated as a failure: only a toast is shown, and
            // the user data is left as it was.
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

/*
 * Handles an incoming SOS message. It appends a JSON record of the alert to SosHistoryFragment's
 * shared received history and saves the whole history in the local user's preferences. It then
 * prunes stale entries from the shared mSyncInfo map and adds one for the sender, changing each
 * structure only while holding its lock. Listeners are notified afterwards, and an unknown sender
 * also triggers the new-friend notification.
 */
package unnamed;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.util.LocaleUtils;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SosReceiveTask implements Runnable {

    final MessengerManager manager;
    
    private final ChatLog chatLog;
    private final long userId;
	private final long sosId;
    
	public SosReceiveTask(MessengerManager manager, ChatLog chatLog, long userId, long sosId) {
        super();
        this.manager = manager;
    	this.chatLog = chatLog;
       	this.userId = userId;
       	this.sosId = sosId;
    }

	@Override
    public void run() {
		try {
			if(SosHistoryFragment.mRecvHistory != null) {
		    	// Pipe-separated: field 1 is latitude, field 2 longitude, field 3 the message text
		    	// and field 4 the address.
		    	String[] pValues = chatLog.getMessage().split("\\|");
		    	synchronized(SosHistoryFragment.mRecvHistory) {
			    	try {
				    	// Re-checked inside the lock; if the history is gone, the whole task
				    	// returns without touching sync info or notifying anyone.
				    	if(SosHistoryFragment.mRecvHistory == null)
				    		return;
	
			    		JSONObject objSOS = new JSONObject();
						objSOS.put("mid", LocalUser.getSharedInstance().getAccountId());
						objSOS.put("userId", userId);
						objSOS.put("sosId", sosId);
						objSOS.put("msg", pValues[3]);
						objSOS.put("time", System.currentTimeMillis());
						objSOS.put("latitude", Double.parseDouble(pValues[1]));
						objSOS.put("longitude",  Double.parseDouble(pValues[2]));
						// is_sync is true only when an address is present and getLanguage3()
						// returns "en"; a blank address is stored as "".
						if(StringUtils.isWhitespace(pValues[4])) {
							objSOS.put("address", "");
							objSOS.put("is_sync", false);
						}
						else {
							objSOS.put("address", pValues[4]);
					    	if("en".equals(LocaleUtils.getLanguage3()))
								objSOS.put("is_sync", true);
					    	else
								objSOS.put("is_sync", false);
						}
						objSOS.put("state", 0);		
						objSOS.put("reverse", "");
			    		SosHistoryFragment.mRecvHistory.put(objSOS);
			    		
			    		JSONObject jsonNode = new JSONObject();
			    		// The whole history, not just the new record, is saved under SOS_RECV,
			    		// wrapped under the key SOS_HISTORY.
			    		jsonNode.put("SOS_HISTORY", SosHistoryFragment.mRecvHistory);
			
			    		// Clear, set and reset run in this order. The inner catch logs any failure
			    		// here, so the sync-info update and notifications below still run.
			    		LocalUser.getSharedInstance().clearPreferences();
			    		LocalUser.getSharedInstance().getPreferences().setString("SOS_RECV", jsonNode.toString());
			    		LocalUser.getSharedInstance().resetPreferences();
			    	}
					catch (Exception e) {
		            	Logger.e(e);
					}
		    	}

		    	if(SosHistoryFragment.mSyncInfo != null) {
		    		synchronized(SosHistoryFragment.mSyncInfo) {
	    	            for(long key : SosHistoryFragment.mSyncInfo.keySet()) {
	    	            	LocationSyncInfo info = SosHistoryFragment.mSyncInfo.get(key);
	    	            	// The cutoff is ten times SYNC_TIME in milliseconds. For example, with
	    	            	// SYNC_TIME at 1000, an entry last synced 10001 ms ago is removed.
	    	            	if(info.syncTime + GlobalApplication.SYNC_TIME * 10L < System.currentTimeMillis()) {
	    	            		SosHistoryFragment.mSyncInfo.remove(key);
	    	            	}
	    	            }    

					    // Any entry already held for the sender is replaced by one built from this
					    // message.
					    SosHistoryFragment.mSyncInfo.put(userId, new LocationSyncInfo(userId, sosId, Double.parseDouble(pValues[1]), Double.parseDouble(pValues[2]), pValues[4]));
						NotificationCenter.getInstance().notify("SOS_NOTIFICATION_RECV_LIST_UPDATED");
		    		}
		    	}

				NotificationCenter.getInstance().notify("SOS_NOTIFICATION_RECV");

				// A sender not found among friends sets the flag to send all contacts and
				// announces a new friend.
				if(FriendManager.getInstance().findFriend(userId) == null) {
					LocalUser.getSharedInstance().setShouldSendAllContacts(true);
					NotificationCenter.getInstance().notify(MessengerManager.NOTIFICATION_NEW_FRIEND);
				}
			}
		}
		catch (Exception e) {
        	Logger.e(e);
		}
    }
}

/*
 * Handles an incoming SOS location-sync message. It parses the sender's position, compares it with
 * the entry held for that user in SosHistoryFragment's shared mSyncInfo map, and posts
 * SOS_LOCATION_SYNC only when something changed. It then sends this device's last known location
 * for the same SOS id. Any exception ends the task silently, and then no location is sent.
 */
package unnamed;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;

public class SosLocationSyncTask implements Runnable {

    final MessengerManager manager;
    
    private final ChatLog chatLog;
    private final long userId;
	private final long sosId;
    
	public SosLocationSyncTask(MessengerManager manager, ChatLog chatLog, long userId, long sosId) {
        super();
        this.manager = manager;
    	this.chatLog = chatLog;
       	this.userId = userId;
       	this.sosId = sosId;
    }

   	@Override
    public void run() {
		try {
			// The message is pipe-separated: fields 1 and 2 are latitude and longitude, and field
			// 4 is the address. For example, "x|37.5|127.0|y|addr" gives 37.5, 127.0 and "addr".
			// Fewer than five fields throws.
			String[] pValues = chatLog.getMessage().split("\\|");
			LocationSyncInfo info =  new LocationSyncInfo(userId, sosId, Double.parseDouble(pValues[1]), Double.parseDouble(pValues[2]), pValues[4]);

			boolean notify = false;
	    	if(SosHistoryFragment.mSyncInfo != null && SosHistoryFragment.mSyncInfo.size() > 0) {		
		    	synchronized(SosHistoryFragment.mSyncInfo) {
    	            // Tested again inside the lock, because the map may change between the first
    	            // test and getting the lock.
    	            if(SosHistoryFragment.mSyncInfo.size() > 0) { 		
    		    	LocationSyncInfo m_info = SosHistoryFragment.mSyncInfo.get(userId);		
       	            	if(m_info != null) {
    		    			// The sync time is refreshed whenever an entry exists, even if nothing
    		    			// changed; SosReceiveTask prunes entries by this time.
    		    			m_info.syncTime = System.currentTimeMillis();
    		    			if((info.latitude != m_info.latitude || info.longitude != m_info.longitude)
    		    					|| !StringUtils.equals(info.address, m_info.address)) {          
    		    				notify = true;
    		    			}
       	            	}
    	            }
		    	}
	    	}
	    	if(notify)
				NotificationCenter.getInstance().postNotification("SOS_LOCATION_SYNC", info);

			DataManager.sendSOSSyncMsg(sosId, userId, GlobalApplication.last_latitude, GlobalApplication.last_longitude);
		}
		catch (Exception e) {
		}
    }
}

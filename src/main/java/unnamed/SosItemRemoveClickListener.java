package unnamed;

import android.view.View;

import com.callenor.sos.activity.chat.SosExpandableListAdapter;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.util.NotificationCenter;

public class SosItemRemoveClickListener implements View.OnClickListener {
	final SosExpandableListAdapter adapter;

	public SosItemRemoveClickListener(SosExpandableListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    public void onClick(View v) {
        // The view's tag must hold a Long id, and that id is matched by value against the list
        // entries.
        long nIdx = (Long) v.getTag();
        if(GlobalApplication.mSyncList != null) {
        	synchronized (GlobalApplication.mSyncList) {
	        	// The null check is repeated inside the lock, because the field could change
	        	// between the outer check and acquiring the lock.
	        	if(GlobalApplication.mSyncList != null) {
	        		GlobalApplication.mSyncList.remove(Long.valueOf(nIdx));
	        	}
        	}
        	adapter.notifyDataSetChanged();
        	NotificationCenter.getInstance().notify("SOS_NOTIFICATION_SEND_LIST_UPDATED");
        }
    }
}

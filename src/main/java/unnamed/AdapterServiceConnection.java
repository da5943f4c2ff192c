/*
 * Connects the adapter to the accessory framework service once binding completes. On connect it
 * registers the package to get a session id and registers a death callback. It then stores a
 * SessionInfo on the adapter, wakes threads waiting on the adapter singleton and links a death
 * recipient to the binder. On disconnect it drops the holder and resets the session id to zero.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.accessory.api.ISAFrameworkManager;
import com.samsung.accessory.api.ISAFrameworkManager.Stub;
import com.samsung.accessory.api.SAAdapter;

public class AdapterServiceConnection implements ServiceConnection {
	final SAAdapter adapter;
	
	public AdapterServiceConnection(SAAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service != null) {
	        ISAFrameworkManager f = ISAFrameworkManager.Stub.asInterface(service);
	        if (f != null) {
	        	try {
					// If either remote call throws, the trace is printed and setup goes on with
					// whatever session id the adapter holds at that point.
					SAAdapter.setSessionId(adapter, f.registerAgent(
							SAAdapter.getContext(adapter).getPackageName()));
		          	f.registerDeathCallback(new AdapterDeathCallback(this));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }
          	adapter.frameworkHolder = new SessionInfo(SAAdapter.getContext(adapter), 
          			SAAdapter.getContext(adapter).getPackageName(),
          			SAAdapter.getSessionId(adapter),
          			ISAFrameworkManager.Stub.asInterface(service));
          	// wake up threads waiting for the framework connection
          	synchronized (SAAdapter.getInstance()) {
          		SAAdapter.getInstance().notifyAll();
          	}
          	try {
          		service.linkToDeath(new AdapterDeathRecipient(this), 0);
          	} catch(RemoteException e) {
          		e.printStackTrace();
          	}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		adapter.frameworkHolder = null;
		SAAdapter.setSessionId(adapter, 0L);
	}

}

/*
 * Handles binding to the file-transfer service. On connect it wraps the interface in an
 * SAFTManagerHolder, stores it on the adapter and wakes threads waiting on the adapter singleton.
 * On disconnect it clears the stored holder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.accessory.safiletransfer.core.ISAFTManager;
import com.samsung.accessory.safiletransfer.core.ISAFTManager.Stub;
import com.samsung.accessory.safiletransfer.core.SAFTAdapter;

public class SAFTServiceConnection implements ServiceConnection {
	
	final SAFTAdapter adapter;
	
	public SAFTServiceConnection(SAFTAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service != null) {
			ISAFTManager manager = ISAFTManager.Stub.asInterface(service);
			// The holder is stored before notifyAll so woken waiters find it set; a null binder
			// leaves the adapter untouched and wakes nobody.
			SAFTAdapter.setManager(adapter, 
					new SAFTManagerHolder(SAFTAdapter.getContext(adapter),
						SAFTAdapter.getContext(adapter).getPackageName(), manager));
			// wake up threads waiting for the file transfer service
			synchronized (SAFTAdapter.getInstance()) {
				SAFTAdapter.getInstance().notifyAll();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		SAFTAdapter.setManager(adapter, null);
	}

}

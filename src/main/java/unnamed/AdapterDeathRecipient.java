/*
 * Runs when the framework's binder process dies. It clears the adapter's session holder first,
 * then lets the adapter handle the loss.
 */
package unnamed;

import android.os.IBinder;

import com.samsung.accessory.api.SAAdapter;

class AdapterDeathRecipient implements IBinder.DeathRecipient {
	final AdapterServiceConnection outer;
	
	AdapterDeathRecipient(AdapterServiceConnection outer) {
		this.outer = outer;
	}
	
	@Override
	public void binderDied() {
		outer.adapter.frameworkHolder = null;
        SAAdapter.handleFrameworkDied(outer.adapter);
	}
}

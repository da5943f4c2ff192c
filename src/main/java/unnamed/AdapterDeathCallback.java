/*
 * Binder callback given to the framework manager when the adapter registers; when asked for a
 * name, it returns the owning adapter's application package name.
 */
package unnamed;

import com.samsung.accessory.api.DeathCallback;
import com.samsung.accessory.api.SAAdapter;

class AdapterDeathCallback extends DeathCallback.Stub {
	final AdapterServiceConnection outer;
	
	AdapterDeathCallback(AdapterServiceConnection outer) {
		this.outer = outer;
	}
	
	@Override
	public String getName() {
		return SAAdapter.getContext(outer.adapter).getPackageName();
	}

}

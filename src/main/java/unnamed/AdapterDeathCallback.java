package unnamed;

import com.samsung.accessory.api.DeathCallback$Stub;
import com.samsung.accessory.api.SAAdapter;

/**
 * Binder stub handed to the framework. It answers with the adapter's package name.
 */
class AdapterDeathCallback extends DeathCallback$Stub {
	final AdapterServiceConnection outer;
	
	AdapterDeathCallback(AdapterServiceConnection outer) {
		this.outer = outer;
	}
	
	@Override
	public String a() {
		return SAAdapter.b(outer.adapter).getPackageName();
	}

}

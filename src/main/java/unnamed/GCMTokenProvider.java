/*
 * Exposes the push manager's current token as this item's name, read fresh on each getName call.
 */
package unnamed;

import com.callenor.sos.data.NamedItem;
import com.callenor.sos.manager.GCMManager;

public class GCMTokenProvider implements NamedItem {
	final GCMManager manager;

	public GCMTokenProvider(GCMManager gcmManager) {
		manager = gcmManager;
	}

	@Override
	public String getName() {
		return manager.getPushToken();
	}

}

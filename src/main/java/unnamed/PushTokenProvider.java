/*
 * Exposes the push manager's current token as a NamedItem name, reading it on each call rather
 * than storing a copy.
 */
package unnamed;

import com.callenor.sos.data.NamedItem;
import com.callenor.sos.manager.AOMPushManager;

public final class PushTokenProvider implements NamedItem {
	final AOMPushManager manager;

    public PushTokenProvider(AOMPushManager manager) {
        this.manager = manager;
    }

    @Override
    public final String getName() {
        return this.manager.getPushToken();
    }
}

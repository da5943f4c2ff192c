/*
 * Runnable that disposes the shared AOMPushManager instance when run; the PackageReceiver passed
 * in is only stored.
 */
package unnamed;

import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.receiver.PackageReceiver;

public final class PackageChangeTask implements Runnable {
    public PackageChangeTask(PackageReceiver browser) {
        this.receiver = browser;
    }

    @Override
    public final void run() {
        AOMPushManager.getSharedInstance().dispose();
    }

    final PackageReceiver receiver;
}

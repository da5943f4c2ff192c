/*
 * Background task that reloads contacts through the ContactManager singleton, passing false to
 * reloadContacts.
 */
package unnamed;

import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.ContactManager;
import com.callenor.sos.receiver.ScreenReceiver;

public final class ContactSyncTask extends BaseRunnable {

    public ContactSyncTask(ScreenReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        ContactManager.getInstance().reloadContacts(false);
    }

    final ScreenReceiver receiver;
}

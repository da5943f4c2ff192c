/*
 * Database task that replaces all stored app entries with the list built from a response. It then
 * flags an app list refresh on the login manager, clears LocalUser's last-modified flag and
 * schedules an app-updated notification.
 */
package unnamed;

import com.callenor.sos.db.model.AppEntry;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AppListManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.NotificationCenter;

import java.util.List;

final class SaveEntriesTask extends TraceableCallable {
    final ChatLogFetchJob owner;
    final List entries;

    SaveEntriesTask(ChatLogFetchJob owner, List entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public final Object call() {
        try {
            AppEntry.replaceAll(this.entries);
        } catch (final Exception e) {
            Logger.e(e);
            return false;
        }
        AppListManager.markRefreshRequested(this.owner.owner.loginManager);
        LocalUser.getSharedInstance().setLastModified(false);

        NotificationCenter.getInstance().notifyLater(AppListManager.appUpdatedAction);

        // Returns the refresh flag as read back after it was set above.
        return AppListManager.isRefreshRequested(this.owner.owner.loginManager);
    }
}

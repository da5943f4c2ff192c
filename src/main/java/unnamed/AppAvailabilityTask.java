/*
 * Rechecks, for each known app entry, whether a VIEW intent on its scheme resolves on the device,
 * and flips the installed flag wherever the stored value disagrees. Only the changed entries go to
 * MessageUpdateTask on the database queue, which saves them and asks the manager to refresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callenor.sos.db.model.AppEntry;
import com.callenor.sos.manager.AppListManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.IntentManager;

import java.util.ArrayList;
import java.util.List;

public final class AppAvailabilityTask extends TraceableCallable {
	final AppListManager manager;
	final Context context;

    public AppAvailabilityTask(AppListManager manager, Context context) {
        super();
        this.manager = manager;
        this.context = context;
	}

	@Override
    public final Object call() {
        List apps = new ArrayList(this.manager.getApps());

        List filtered = new ArrayList();
        for (Object item : apps) {
            AppEntry app = (AppEntry) item;
            boolean available = IntentManager.canResolveIntent(this.context,
                    new Intent("android.intent.action.VIEW", Uri.parse(app.getScheme() + "://")));
            // Only a mismatch is recorded: an entry stored as installed that no longer resolves
            // becomes uninstalled, and the reverse; unchanged entries are not saved.
            if (app.isInstalled() != available) {
                app.setInstalled(available);
                filtered.add(app);
            }
        }

		// Submitted even when nothing changed, so an empty list still leads to the refresh and the
		// update notification.
		IOTaskQueue.getInstance().submitDbTask(new MessageUpdateTask(this, filtered));
		return null;
	}
}

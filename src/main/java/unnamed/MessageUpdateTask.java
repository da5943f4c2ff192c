/*
 * Database task that saves, inside one transaction, the app entries whose installed flag changed.
 * It then asks the app list manager to refresh and schedules an app-updated notification.
 */
package unnamed;

import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.model.AppEntry;
import com.callenor.sos.manager.AppListManager;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.NotificationCenter;

import java.util.List;

final class MessageUpdateTask extends TraceableCallable {
	final AppAvailabilityTask parent;
	final List items;

    MessageUpdateTask(AppAvailabilityTask parent, List items) {
        this.parent = parent;
        this.items = items;
	}

	@Override
    public final Object call() {
		final BaseSQLiteDatabase database = AppEntry.getDatabase().getDatabase();
		database
            .beginTransaction();
		try {
			for (Object item : this.items) {
				AppEntry app = (AppEntry) item;
                app.save();
			}
			// Reached only after every save returns; if one throws, the finally block still ends
			// the transaction, and the refresh and notification below are skipped.
			database.setTransactionSuccessful();
        } finally {
			database.endTransaction();
		}
        this.parent.manager.requestRefresh();
        NotificationCenter.getInstance().notifyLater(AppListManager.appUpdatedAction);

		return null;
	}
}

/*
 * Drains the tracking manager's pending SQL statements and executes them in a single database
 * transaction, returning true when all of them ran.
 */
package unnamed;

import android.database.sqlite.SQLiteException;

import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.manager.TrackingManager;

public final class QueueFlushTask extends TraceableCallable {
	final TrackingManager queue;

	public QueueFlushTask(TrackingManager queue) {
		this.queue = queue;
	}

	@Override
	public final Object call() {
		return flushQueue();
	}

	private Boolean flushQueue() {
		final BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();

		database.beginTransaction();
		try {
			String queryPayload;
			// poll removes each statement before it runs, so after a failure the statements
			// already taken are not put back into the queue.
			while ((queryPayload = TrackingManager.getPendingQueries(this.queue).poll()) != null) {
				database.execSql(queryPayload);
			}

			database.setTransactionSuccessful();

			return true;
		} catch (final SQLiteException e) {
			Logger.e(e);
			return false;
		} finally {
			database.endTransaction();
		}
	}
}

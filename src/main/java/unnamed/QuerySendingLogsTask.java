/*
 * Queries all rows of the chat_sending_logs table in the given order and returns the query result
 * from call.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.manager.TraceableCallable;

public final class QuerySendingLogsTask extends TraceableCallable {
    final SQLiteDatabase database;
    final String orderBy;
    
    public QuerySendingLogsTask(String orderBy) {
        super();
        // With database null, call queries through the shared DatabaseAdapter's database.
        this.database = null;
        this.orderBy = orderBy;
    }

    @Override
    public final Object call() {
        return (database == null) ? DatabaseAdapter.getShareInstance().getDatabase()
                .query("chat_sending_logs",
                        (String[]) null, (String) null, (String[]) null, orderBy)
                : database.query("chat_sending_logs",
                        null, null, null, null, null, orderBy);
    }
}

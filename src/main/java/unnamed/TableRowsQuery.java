/*
 * Returns every row and column of whatever table is named. The name goes into the query as given,
 * with no filter or order.
 */
package unnamed;

import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class TableRowsQuery extends TraceableCallable {
    final String tableName;

    public TableRowsQuery(final String tableName) {
        this.tableName = tableName;
    }

    @Override
    public final Object call() {
        return DatabaseRecord.getDatabase().getDatabase().query(tableName, (String[]) null, (String) null, (String[]) null, (String) null);
    }
}

/*
 * Returns a cursor over every row and column of the apps table, with promoted apps first, then
 * installed ones, then the most recently executed, then by position.
 */
package unnamed;

import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class AppListQuery extends TraceableCallable {
    @Override
    public final Object call() {
        return DatabaseRecord.getDatabase().getDatabase().query("apps", (String[]) null, (String) null,
                (String[]) null,
                "promotion DESC, is_installed DESC, executed_at DESC, position ASC");

    }
}

/*
 * Returns a cursor over every row and column of the friends table, with no filter or order.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.FriendRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class FriendListQuery extends TraceableCallable {
    /**
     * The record is stored here, but call() reads the database from the shared adapter.
     */
    final FriendRecord friendRecord;

    public FriendListQuery(final FriendRecord friendRecord) {
        this.friendRecord = friendRecord;
    }

    @Override
    public final Object call() {
        return BaseRecord.getSharedAdapter().getDatabase().query("friends", (String[]) null,
                (String) null, (String[]) null, (String) null);
    }
}

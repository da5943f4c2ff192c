/*
 * Returns id, type, last_read_log_id and last_update_seen_id for at most 100 chat rooms other than
 * id 0, most recently updated first.
 */
package unnamed;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatRoomSummaryQuery extends TraceableCallable {
    @Override
    public final Object call() {
        String[] cols = {
                "id", "type",
                "last_read_log_id", "last_update_seen_id"
        };
        return DatabaseAdapter.getShareInstance().getDatabase().query("chat_rooms",
                cols, "id!= 0", "last_updated_at DESC",
                "100");
    }
}

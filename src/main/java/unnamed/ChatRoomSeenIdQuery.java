/*
 * Reads only the last_update_seen_id column for one chat room.
 */
package unnamed;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatRoomSeenIdQuery extends TraceableCallable {
    final long roomId;

    public ChatRoomSeenIdQuery(final long roomId) {
        this.roomId = roomId;
    }

    @Override
    public final Object call() {
        // roomId is a long written straight into the SQL, so no bind argument is needed. An
        // unknown id gives an empty cursor.
        return DatabaseAdapter.getShareInstance().getDatabase().query("chat_rooms",
                new String[]{"last_update_seen_id"},
                "id=" + roomId, (String[]) null, (String) null);
    }
}

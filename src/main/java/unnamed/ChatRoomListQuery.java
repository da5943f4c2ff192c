/*
 * Returns every column of every chat_rooms row except the one with id 0, in no stated order.
 */
package unnamed;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatRoomListQuery extends TraceableCallable {
    @Override
    public final Object call() {
        return DatabaseAdapter.getShareInstance().getDatabase().query("chat_rooms",
                (String[]) null, "id != 0", (String[]) null, (String) null);
    }
}

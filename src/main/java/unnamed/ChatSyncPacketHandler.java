/*
 * Decides whether a chat sync request must be sent again, and rewrites it for that. It does so
 * only when the response's eof flag is true and it carries at least one chat log. It then finds
 * the room of the last log in the request's room id list, drops the rooms before it and sets that
 * room's since value to the last log id. It returns true only when the packet was rewritten this
 * way; RequestJobExecutor then sends the request again.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ChatListCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.net.PacketData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatSyncPacketHandler implements ChatListCallback {

  @Override
  public boolean handle(PacketData syncData, ConnectionInfo connection) throws CommonReadableException,
      ConnectionInfoException {
    if (connection.getBooleanValue(Actions.eof)) {
      ConnectionProvider readable = connection.getReadable(Actions.chatLogs);
      int count = readable.getCount();
      if (count != 0) {
        // The last log decides where the next request resumes; the count is checked first so that
        // count - 1 is never -1.
        ConnectionInfo commonObject = readable.getConnectionInfo(count - 1);
        long latestChatRoomId = commonObject.getLongValue("sosId");
        long timestamp = commonObject.getLongValue(Actions.logId);

        // The casts are unchecked, so elements that are not Long only fail later, when the loop
        // unboxes them.
        Collection<Long> roomIds = (Collection<Long>) syncData.get(Actions.chatIds);
        List<Long> ids = new ArrayList<Long>(roomIds);
        List<Long> roomTimestamp = new ArrayList<Long>((Collection<Long>) syncData.get(Actions.sinces));
        int index = 0;
        boolean contains = false;
        // A linear search for the first id equal to the last log's room; for example, ids [5, 9,
        // 12] with room 9 stop at index 1.
        for (long id : ids) {
          if (id == latestChatRoomId) {
            contains = true;

            break;
          }

          index++;
        }

        if (contains) {
          // keep only the rooms from the last fetched one on, resuming it from its last log
          ids = ids.subList(index, ids.size());
          // The set runs before subList, while the room still sits at index; since values [100,
          // 200, 300] with index 1 become [timestamp, 300]. The since list must have more than
          // index entries, or set throws IndexOutOfBoundsException.
          roomTimestamp.set(index, timestamp);
          roomTimestamp = roomTimestamp.subList(index, roomTimestamp.size());

          // The trimmed sublist views replace the original lists in the packet.
          syncData.put(Actions.chatIds, ids);
          syncData.put(Actions.sinces, roomTimestamp);

          return true;
        }
      }
    }

    return false;
  }

}

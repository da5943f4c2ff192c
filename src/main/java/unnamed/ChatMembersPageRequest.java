/*
 * Response callback that pages through a chat room's members. Each reply's members count advances
 * a shared offset. While that offset is still short of the user id list, the next page is
 * requested from that offset and true is returned to keep paging.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ChatListCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.net.PacketData;

import java.util.List;

public final class ChatMembersPageRequest implements ChatListCallback {
  private long roomId;
  private int offset = 0;
  private List<Long> userIds;

  public ChatMembersPageRequest(long roomId, List<Long> userIds) {
	  this.roomId = roomId;
	  this.userIds  = userIds;
  }

  @Override
  public boolean handle(PacketData packetData 
  ,final ConnectionInfo body)
      throws CommonReadableException, ConnectionInfoException {
    final ConnectionProvider m = body.getReadable(Actions.members);

    // An empty members list ends paging. With 3 ids, a page of 2 gives offset 2 < 3, so the next
    // page starts at 2. A following page of 1 gives offset 3, and false is returned.
    if (m != null && m.getCount() > 0) {
      offset += m.getCount();
      if(offset < userIds.size()){
    	  DataManager.setMemberPage(packetData, roomId, offset, userIds);
    	  return true;
      }
    }

    return false;
  }

}

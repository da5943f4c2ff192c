/*
 * Iterates over the friends that FriendManager returns for a room's member ids. Unlike
 * ChatRoomAllMembers, it does not add the local user.
 */
package unnamed;

import com.callenor.sos.db.model.chatroom.ChatRoomMembers;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.manager.FriendManager;

import java.util.Iterator;

public final class ChatRoomFriendMembers implements Iterable<Member> {
    final ChatRoomMembers room;

    public ChatRoomFriendMembers(final ChatRoomMembers room) {
        this.room = room;
    }

    @Override
    public final Iterator<Member> iterator() {
        // The cast goes through a raw Iterator and is unchecked; the elements are not checked as
        // Member until they are used.
        return (Iterator<Member>) (Iterator) FriendManager.getInstance().getFriends(room.getMemberIds()).iterator();
    }
}

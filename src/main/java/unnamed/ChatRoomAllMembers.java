/*
 * Gives an iterable over a chat room's members: the friends that match the room's member ids, plus
 * the local user's own friend entry.
 */
package unnamed;

import com.callenor.sos.db.model.chatroom.ChatRoomMembers;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChatRoomAllMembers implements Iterable<Member> {
    final ChatRoomMembers room;

    public ChatRoomAllMembers(final ChatRoomMembers room) {
        this.room = room;
    }

    @Override
    public final Iterator<Member> iterator() {
        // Each call to iterator() builds a new list and calls FriendManager again, so each loop
        // sees the current friend data.
        final List<Member> result = new ArrayList<>();
        final FriendManager manager = FriendManager.getInstance();
        result.addAll(manager.getFriends(room.getMemberIds()));
        // The local user is appended after all room friends, so it is always the last element.
        result.add(LocalUser.getSharedInstance().getFriend());
        return result.iterator();
    }
}

/*
 * Wraps DataManager calls for one room, optionally bound to a ChatRoom that create checks before
 * asking the server.
 */
package com.callenor.sos.data.request;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.db.model.chatroom.ChatRoom;

import java.util.concurrent.Future;

import unnamed.DefaultMessageHandler;

/**
 * Server calls about one chat room.
 */
public final class ChatRoomApis {
    private final ChatRoom chatRoom;

    public ChatRoomApis() {
        this(null);
    }

    public ChatRoomApis(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    /**
     * Creates the room with the given users on the server. A room that already exists there is
     * not created again: the handler gets success at once.
     */
    public final Future create(HttpHandler handler, long roomId, long[] userIds) {
        // The server is skipped only when a room is bound, is not local, and roomId is positive.
        // The handler then gets start (0) and success (2) with no body, the codes
        // HttpRequestHandler routes.
        if (chatRoom != null && !chatRoom.isLocal() && roomId > 0L) {
            handler.send(0);
            handler.send(2, null);
            // Returns an empty future so callers always get a Future, whichever path runs.
            return DataManager.newEmptyFuture();
        }
        return DataManager.createChatWithUsers(handler, userIds);
    }

    /**
     * Asks the server for the room's current information.
     */
    public final Future syncChatRoom(long roomId) {
        // The result goes to a DefaultMessageHandler, so the caller only receives the Future.
        return DataManager.fetchChatInfo(new DefaultMessageHandler(), roomId);
    }
}

/*
 * Metadata entry for a chat room that adds an author id, a timestamp and two display flags to the
 * base entry. It is read from a server ConnectionInfo, or copied field by field from another
 * ChatRoomMeta.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;

public final class ChatRoomMeta extends ChatRoomEntry {
    private final long authorId;
    private final int createdAt;
    private boolean iconMode = false;
    private boolean neverShowAgain = false;

    public ChatRoomMeta(ChatRoomMeta meta) {
        // The base part is rebuilt from type, revision and content, not shared with the source.
        super(meta.getMetaType(), meta.getRevision(), meta.getContent());
        this.authorId = meta.authorId;
        this.createdAt = meta.createdAt;
        this.neverShowAgain = meta.neverShowAgain;
        this.iconMode = meta.iconMode;
    }

    public ChatRoomMeta(ConnectionInfo info) {
        super(info);
        this.authorId = info.getLongValue(Actions.authorId);
        // createdAt is read from the updatedAt key; both flags default to false when their keys
        // are absent.
        this.createdAt = info.getIntValue(Actions.updatedAt);
        this.neverShowAgain = info.getBoolean(Actions.neverShowAgain, false);
        this.iconMode = info.getBoolean(Actions.iconMode, false);
    }

    @Override
    public final String toString() {
        return super.toString() + (((("[authorId: " + this.authorId + "], ") + "[createdAt: " + this.createdAt + "], ") + "[neverShowAgain: " + this.neverShowAgain + "], ") + "[isIconMode: " + this.iconMode + "], ");
    }
}

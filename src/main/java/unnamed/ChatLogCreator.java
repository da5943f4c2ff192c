/*
 * Rebuilds a ChatLog from a parcel by reading fields one after another in a fixed order. The
 * message type is read first because the factory uses it to choose the concrete ChatLog instance.
 * Attachment parsing runs last, after every raw string is set.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;

/**
 * Rebuilds {@link ChatLog} instances from a {@link Parcel}.
 */
public final class ChatLogCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // The reads below must keep the exact order and types in which the values were written;
        // any shift misreads every later field.
        ChatMessageType type = (ChatMessageType) in.readSerializable();
        ChatLog chat = ChatLogFactory.create(type);
        // The type is assigned again on the instance the factory produced.
        ChatLog.assignMessageType(chat, type);
        ChatLog.assignId(chat, in.readLong());
        ChatLog.assignType(chat, in.readInt());
        ChatLog.assignChatRoomId(chat, in.readLong());
        ChatLog.assignUserId(chat, in.readLong());
        chat.message = in.readString();
        chat.setAttachmentRaw(in.readString());
        ChatLog.assignCreatedAt(chat, in.readInt());
        // Read is stored as an int, and any positive value means true.
        ChatLog.assignRead(chat, in.readInt() > 0);
        ChatLog.assignStatusType(chat,
                (ChatMessageType) in.readSerializable());
        chat.setUpdatedAt(in.readLong());
        chat.setStoreRaw(in.readString());
        // Runs after setAttachmentRaw and setStoreRaw, so parsing sees both raw strings.
        chat.parseAttachment();
        return chat;
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as ChatLog[], so callers can cast the result to ChatLog[].
        return new ChatLog[size];
    }
}

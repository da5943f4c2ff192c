/*
 * Builds ChatLog objects. create picks the subclass for a message type. fromPacket fills one from
 * the local copy of a message this device sent plus the reply to the write. fromConnectionInfo
 * fills one from a received log entry. Both fill methods set all fields first and call
 * parseAttachment and then refreshUserId last, so those two calls see the final type, attachment
 * and user id.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.net.PacketType;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * {@link ChatLog} ファクトリークラス.
 *
 */
public final class ChatLogFactory {

    public static ChatLog create(ChatMessageType type) {
        ChatLog chatLog;
        // The type is re-resolved through its code, and any code that fromValue maps to UNDEFINED
        // gets UndefinedChatLog before the switch is consulted. A null type throws
        // NullPointerException here.
        if (ChatMessageType.fromValue(type.getCode()) == ChatMessageType.UNDEFINED) {
            chatLog = new UndefinedChatLog();
        } else {
            switch (type) {
                case Audio:
                    chatLog = new AudioChatLog();
                    break;
                case Avatar:
                    chatLog = new AvatarChatLog();
                    break;
                case CJ20121212:
                    chatLog = new CampaignChatLog();
                    break;
                case Contact:
                    chatLog = new ContactChatLog();
                    break;
                case File:
                    chatLog = new FileChatLog();
                    break;
                case Link:
                    chatLog = new LinkChatLog();
                    break;
                case Location:
                    chatLog = new LocationChatLog();
                    break;
                case Mvoip:
                    chatLog = new MvoipChatLog();
                    break;
                case Nudge:
                    chatLog = new NudgeChatLog();
                    break;
                case Photo:
                    chatLog = new PhotoChatLog();
                    break;
                case Profile:
                    chatLog = new ProfileChatLog();
                    break;
                case Schedule:
                    chatLog = new ScheduleChatLog();
                    break;
                case Vote:
                    chatLog = new VoteChatLog();
                    break;
                case Video:
                    chatLog = new VideoChatLog();
                    break;
                // The three emoticon-like types share one subclass, and types not listed fall to
                // the plain ChatLog default.
                case AnimatedEmoticon:
                case AnimatedSticker:
                case Sticker:
                    chatLog = new EmoticonChatLog();
                    break;
                default:
                    chatLog = new ChatLog();
                    break;
            }
        }

        return chatLog;
    }

    /**
     * The log the server stored for a message sent from this device, built from the local copy
     * (type, text, attachment) and the write reply's body: chatId, logId, type, sentAt|sendAt
     * (missing values keep the local copy's room and type, log id 0 and the current time).
     *
     * @param id the client message id of the send
     */
    public static ChatLog fromPacket(ConnectionInfo packet, SendingLog upack, String id) {
        ChatMessageType type = upack.getType();
        // The subclass is chosen from the local type. A type read later from the packet changes
        // only the stored code, not the class.
        ChatLog chatLog = ChatLogFactory.create(type);
        chatLog.setMessage(upack.getMessage());
        chatLog.setType(type.getCode());

        if (upack.getAttachment() != null) {
            chatLog.setAttachment(upack.getAttachment().toString());
        }

        // A null packet takes every fallback in this method.
        chatLog.setChatRoomId(packet != null && packet.containsKey(Actions.chatId)
                ? packet.getLongValue(Actions.chatId) : upack.getChatRoomId());
        chatLog.setId(packet != null && packet.containsKey(Actions.logId) ? packet.getLongValue(Actions.logId) : 0L);
        if (packet != null && packet.containsKey(Actions.type)) {
            chatLog.setType(packet.getIntValue(Actions.type));
        }
        // Seconds since the epoch truncated to int, used only when the reply carries neither time
        // key; for example, 1700000000123 ms becomes 1700000000.
        int sentAt = (int) (System.currentTimeMillis() / 1000L);
        if (packet != null && packet.containsKey(Actions.sentAt)) {
            sentAt = packet.getIntValue(Actions.sentAt);
        } else if (packet != null && packet.containsKey(Actions.sendAt)) {
            sentAt = packet.getIntValue(Actions.sendAt);
        }
        chatLog.setCreatedAt(sentAt);
        chatLog.setUserId(LocalUser.getSharedInstance().getPch());
        // The origin records the request that produced the log.
        chatLog.setOrigin(PacketType.WRITE.getCode());
        // NumberUtils.toLong returns 0 for a null or non-numeric id, so a bad id stores 0 instead
        // of throwing.
        chatLog.setClientMessageId(NumberUtils.toLong(id));
        chatLog.setMine(true);
        // The attachment is parsed before the owner check, on every path.
        chatLog.parseAttachment();
        chatLog.refreshUserId();

        return chatLog;
    }

    /**
     * {@link ConnectionInfo}ベースのメッセージ生成.
     *
     */
    public static ChatLog fromConnectionInfo(ConnectionInfo info, String chatRoomId, String tempId) {
        // type, logId, chatId and authorId are read without a containsKey check. If any read
        // throws, the exception is logged and null is returned, so callers must handle null.
        try {
            int chatType = info.getIntValue(Actions.type);
            ChatLog chatLog = ChatLogFactory.create(ChatMessageType.fromValue(chatType));
            chatLog.setId(info.getLongValue(Actions.logId));
            chatLog.setChatRoomId(info.getLongValue(Actions.chatId));
            chatLog.setType(chatType);
            chatLog.setUserId(info.getLongValue(Actions.authorId));
            if (info.containsKey(Actions.message)) {
                chatLog.setMessage(info.getString(Actions.message));
            }
            if (info.containsKey(Actions.attachment)) {
                chatLog.setAttachment(info.getString(Actions.attachment));
            }
            // When neither time key is present, setCreatedAt is not called at all.
            if (info.containsKey(Actions.sentAt)) {
                chatLog.setCreatedAt(info.getIntValue(Actions.sentAt));
            } else if (info.containsKey(Actions.sendAt)) {
                chatLog.setCreatedAt(info.getIntValue(Actions.sendAt));
            }
            if (info.containsKey(Actions.msgId)) {
                chatLog.setMsgId(info.getLongValue(Actions.msgId));
            }

            // A null or empty tempId leaves the client message id untouched, and a non-numeric one
            // stores 0.
            if (StringUtils.isNotEmpty(tempId)) {
                chatLog.setClientMessageId(NumberUtils.toLong(tempId));
            }

            // The chatRoomId argument is stored as the origin; the room id itself comes from the
            // chatId key.
            chatLog.setOrigin(chatRoomId);
            chatLog.parseAttachment();
            chatLog.refreshUserId();
            return chatLog;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

}

package com.callenor.sos.data.request;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;
import com.callenor.sos.db.model.ChatLogsDbManager;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.db.model.chatroom.ChatRoomCommand;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the chat logs and the room out of a server packet about a room: the reply to a write
 * (WRITE / CWRITE) or a pushed room event (DELMEM, ...).
 *
 * Packet body read here: {@code chatId} (the room; for a room created by the write, its new
 * server id), {@code chatLog} (one log: logId, chatId, authorId, type, message, attachment,
 * sentAt|sendAt, msgId = the client message id the write sent) and/or {@code chatLogs} (an array
 * of such logs, e.g. the room's feed log and the message when the write created the room).
 *
 * The sending logs (the local copies shown while a message is on its way) that the reply answers
 * are collected while reading; clearSendingLog then marks them Sent, which drops them from the
 * pending list and the chat_sending_logs table.
 */
public final class ChatRoomRequest {
    private final ConnectionInfo info;
    private final Set<SendingLog> answered = new LinkedHashSet<SendingLog>();

    public ChatRoomRequest(ConnectionInfo info) {
        this.info = info;
    }

    /**
     * The packet's {@code chatLog}, tagged with the request it came from; null when the packet
     * has none or it cannot be read.
     */
    public final ChatLog toChatLog(String origin) {
        if (info == null || !info.containsKey(Actions.chatLog)) {
            return null;
        }
        try {
            return readLog(info.getSubInfo(Actions.chatLog), origin);
        } catch (RuntimeException e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * The room the packet is about. A local room (id 0 or below, not yet on the server) that the
     * packet gives a server id is, for a write reply or a create, moved to that id and saved.
     *
     * @param roomId the room id the request was made with (the local id for a new room)
     * @return the room, or null when neither id is known here
     */
    public final ChatRoom findRoomByCommand(long roomId, ChatRoomCommand command) {
        long serverId = readRoomId();
        ChatRoomListManager rooms = ChatRoomListManager.getInstance();
        ChatRoom room;
        if (serverId > 0L) {
            room = rooms.findRoomWithFallback(serverId, roomId);
        } else if (roomId > 0L) {
            room = rooms.findRoom(roomId);
        } else {
            room = null;
        }
        if (room != null && room.isLocal() && serverId > 0L
                && (command == ChatRoomCommand.WRITERES || command == ChatRoomCommand.CREATE)) {
            Logger.dt("chat room %s created on the server as %s (%s)", roomId, serverId, command);
            room.assignServerId(serverId).save();
        }
        return room;
    }

    /**
     * The single log of the reply ({@code chatLog}); without it, the first of {@code chatLogs}.
     */
    public final ChatLog findFirstLog(String origin, String sendTypeName) {
        ChatLog log = toChatLog(tag(origin, sendTypeName));
        if (log == null) {
            List<ChatLog> logs = findLogs(origin, sendTypeName);
            if (!logs.isEmpty()) {
                log = logs.get(0);
            }
        }
        return log;
    }

    /**
     * Joins the server's log to the local copy it answers: the log takes the client message id,
     * counts as the user's own, and keeps the local attachment data (paths of the sent file) the
     * server did not echo.
     */
    public final void attachSendingLog(ChatLog log, SendingLog entry) {
        if (log == null || entry == null) {
            return;
        }
        log.setClientMessageId(entry.getClientMessageId());
        log.setMine(true);
        if (log.getAttachment() == null && entry.getAttachment() != null && entry.getAttachment().length() > 0) {
            log.setAttachment(entry.getAttachment().toString());
        }
        if (log.getChatRoomId() <= 0L && entry.getChatRoomId() > 0L) {
            log.setChatRoomId(entry.getChatRoomId());
        }
        answered.add(entry);
    }

    /**
     * The logs of {@code chatLogs}, in the packet's order; empty when there are none.
     */
    public final List<ChatLog> findLogs(String origin, String sendTypeName) {
        if (info == null || !info.containsKey(Actions.chatLogs)) {
            return Collections.emptyList();
        }
        List<ChatLog> logs = new ArrayList<ChatLog>();
        try {
            ConnectionProvider array = info.getReadable(Actions.chatLogs);
            String tag = tag(origin, sendTypeName);
            for (int i = 0; i < array.getCount(); i++) {
                ChatLog log = readLog(array.getConnectionInfo(i), tag);
                if (log != null) {
                    logs.add(log);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return logs;
    }

    /**
     * Stores the logs for the room (roomId 0 keeps each log's own room) and adds them to the
     * room's cached list. A log found in {@code pending} (log id to the local copy it answers) is
     * joined to that copy first.
     */
    public final void saveLogs(long roomId, List<ChatLog> logs, Map<Long, SendingLog> pending) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        for (ChatLog log : logs) {
            if (roomId > 0L) {
                log.setChatRoomId(roomId);
            }
            SendingLog entry = pending == null ? null : pending.get(log.getId());
            if (entry != null) {
                attachSendingLog(log, entry);
            }
        }
        ChatLogsDbManager.refreshAll(logs);
        long listRoomId = roomId > 0L ? roomId : logs.get(logs.size() - 1).getChatRoomId();
        ChatLogsManager.getInstance().addChatLogs(listRoomId, logs);
    }

    /**
     * For a reply that carries no log: the log the server stored, built from the local copy
     * (type, text, attachment) and the reply's log id, room and time. A log with a server id is
     * stored.
     */
    public final ChatLog createLog(ConnectionInfo response, SendingLog entry, String sendTypeName) {
        if (entry == null) {
            return null;
        }
        ChatLog log = ChatLogFactory.fromPacket(response, entry, String.valueOf(entry.getClientMessageId()));
        if (sendTypeName != null) {
            log.setOrigin(tag(null, sendTypeName));
        }
        long logId = log.getId();
        attachSendingLog(log, entry);
        long roomId = log.getChatRoomId();
        if (logId > 0L) {
            ChatLogsDbManager.saveLog(log);
            ChatLogsManager.getInstance().addChatLogs(roomId, Collections.singletonList(log));
        }
        return log;
    }

    /**
     * Marks the local copies this reply answered as Sent; with an entry, only that one.
     */
    public final void clearSendingLog(SendingLog entry) {
        List<SendingLog> done = new ArrayList<SendingLog>();
        if (entry != null) {
            if (answered.remove(entry)) {
                done.add(entry);
            }
        } else {
            done.addAll(answered);
            answered.clear();
        }
        for (SendingLog log : done) {
            if (log.getStatus() != SendingStatus.Sent) {
                SendingLogManager.getInstance().updateStatus(log, SendingStatus.Sent, true);
            }
        }
    }

    private long readRoomId() {
        if (info == null) {
            return 0L;
        }
        if (info.containsKey(Actions.chatId)) {
            return info.getLongValue(Actions.chatId);
        }
        if (info.containsKey(Actions.chatLog)) {
            try {
                return info.getSubInfo(Actions.chatLog).getLongValue(Actions.chatId);
            } catch (RuntimeException e) {
                Logger.w(e);
            }
        }
        return 0L;
    }

    private static ChatLog readLog(ConnectionInfo logInfo, String origin) {
        String clientId = null;
        if (logInfo.containsKey(Actions.msgId)) {
            clientId = String.valueOf(logInfo.getLongValue(Actions.msgId));
        }
        return ChatLogFactory.fromConnectionInfo(logInfo, origin, clientId);
    }

    /**
     * The origin recorded on the logs: the request's method name, with the send type when known
     * (e.g. "CWRITE/Resend").
     */
    private static String tag(String origin, String sendTypeName) {
        String base = origin == null ? "WRITE" : origin;
        return sendTypeName == null ? base : base + "/" + sendTypeName;
    }
}

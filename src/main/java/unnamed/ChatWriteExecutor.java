/*
 * Handles the server's reply to sending one queued chat message, bound to a single send request.
 * handleMessage keeps any exception carried by the message and decides whether a request is still
 * made; onConnectionInfo later reads that exception. onParsed moves pending entries to the room
 * the reply names, saves the returned logs linked to the pending entry and updates the room and
 * user. onConnectionInfo sets the pending entry's final status and may flush the send queue.
 * handleError shows a dedicated alert for one error code while the room's activity is ready.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.chat.controllers.ChatRoomManager;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.BasedType;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionEntry;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.FileSizeLimitException;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.request.ChatRoomApis;
import com.callenor.sos.data.request.ChatRoomRequest;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.chatroom.ChatRoomCommand;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendExecutor;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.send.SendType;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;
import com.callenor.sos.net.PacketType;
import com.callenor.sos.net.RelayException;
import com.callenor.sos.util.NotificationCenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * メッセージ送信に特化したHTTPレスポンス処理クラス。
 *
 */
public final class ChatWriteExecutor extends HttpJobExecutor<ConnectionInfo> {

    /**
     * Exception carried by the last handled message, or null; a file-size or relay exception makes
     * onConnectionInfo use the notifying status update.
     */
    private Exception exception = null;

    /**
     * リクエスト情報。リクエストタイプのみを保持する。
     * {@link HttpJobExecutor#setRequestType(ConnectionEntry)}てオーバーライドでセットする。
     */
    private ConnectionEntry requestType;

    /**
     * Send request whose pending entry, room id and flags every callback reads.
     */
    final SendRequest sendTask;

    /**
     * 
     * @param initialData 初期データ。
     */
    public ChatWriteExecutor(HttpReqData initialData, SendRequest sendTask) {
        super(initialData);
        this.sendTask = sendTask;
    }

    @Override
    protected final void onConnectionInfo(ConnectionInfo responseData) {
        // A missing response leaves status 0, which is handled the same as a reply without an
        // error status.
        int status = 0;
        if (responseData != null) {
            status = responseData.getInt(Actions.status, 0);
        }
        
        
        SendRequest sendTask = this.sendTask;
        SendingLog chatLogEntry = sendTask.getChatLogEntry();
        // Without a pending entry nothing happens, not even the tracking event.
        if (chatLogEntry != null) {
            TrackingManager.getInstance().trackEvent(
                "BC01", 1, null, null, SubsetType.OMISSION);

            // requeue picks updateStatusAndNotify over updateStatus; a file-size or relay
            // exception, or any non-zero status, sets it, and InternalServerErrorB clears it
            // again. For example, a non-zero status on a Connect send marks the entry Sent and
            // notifies, while the same status on another send type marks it Failed and notifies.
            boolean requeue = false;
            SendingStatus status2 = SendingStatus.Failed;
            Exception e = exception;
            if (e != null) {
                if (e instanceof FileSizeLimitException) {
                    requeue = true;
                }
                if (e instanceof RelayException) {
                    requeue = true;
                }
            }

            if (status != 0) {
                requeue = true;
                if (sendTask.getSendType() == SendType.Connect) {
                    status2 = SendingStatus.Sent;
                }
                
                ErrorCode error = ErrorCode.getError(status);
                if (error == ErrorCode.InternalServerErrorB) {
                    requeue = false;
                }
            }
            
            if (requeue) {
                SendingLogManager manager = SendingLogManager.getInstance();
                manager.updateStatusAndNotify(chatLogEntry, status2);
            } else {
                SendingLogManager manager = SendingLogManager.getInstance();
                manager.updateStatus(chatLogEntry, status2);
            }

            // For InternalServerErrorB the executor's delay is set before the send queue is
            // flushed.
            if (status != 0) {
                ErrorCode error = ErrorCode.getError(status);
                if (error == ErrorCode.InternalServerErrorB) {
                    SendExecutor executor = SendExecutor.getInstance();
                    executor.setMchatDelay(500);
                    executor.flushSendQueue();
                }
            }
        }
    }

    @Override
    public final void setRequestType(ConnectionEntry requestType) {
        super.setRequestType(requestType);
        this.requestType = requestType;
    }

    @Override
    public final boolean handleError(ConnectionInfo responseData, int status) {
        ActivityController controller = ActivityController.getInstance();
        // While the activity for the request's room is not ready, every error goes to the default
        // handling, so the blocked-friend alert appears only when it is ready.
        if (!controller.isActivityReady(sendTask.getRoomId())) {
            return super.handleError(responseData, status);
        }

        switch (ErrorCode.getError(status)) {
        case BlockedDirectChatFriend:
            showStringResource(R.string.alert_blocked_direct_chat_friend);
            // Returns false without calling the default handling for this code.
            return false;

        default:
            return super.handleError(responseData, status);
        }
    }

    @Override
    public final boolean onParsed(ConnectionCallback callback) {
        ConnectionInfo response = (ConnectionInfo) callback;

        SendingLog chatLogEntry = sendTask.getChatLogEntry();
        SendType sendType = sendTask.getSendType();

        long oldRoomId = sendTask.getRoomId();
        long newRoomId = 0L;
        // The request name and send-type name select which logs in the reply belong to this send.
        String requestName = (requestType == null) ? PacketType.WRITE.getCode() : requestType.getName();
        String sendTypeName = (sendType != null) ? sendType.name() : null;

        // The new room id comes from the reply's chatId, then from a room found with a WRITERES
        // command for the old id; it stays 0 if neither exists.
        if (response.containsKey(Actions.chatId)) {
            newRoomId = response.getLongValue(Actions.chatId);
        }
        ChatRoomRequest parser = new ChatRoomRequest(response);
        ChatRoom chatRoom = parser.findRoomByCommand(oldRoomId, ChatRoomCommand.WRITERES);
        if (chatRoom != null) {
            newRoomId = chatRoom.getId();
        }

        // A room found while the old id is zero or negative means the send created the room, so
        // the room is ensured and pending entries move from the old id to the new one.
        if (chatRoom != null && oldRoomId <= 0) {
            newRoomId = chatRoom.getId();
            ChatLogsManager.getInstance().ensureRoom(newRoomId);
            SendingLogManager.getInstance().moveToChatRoom(oldRoomId, newRoomId);
        }

        if (chatLogEntry != null && ChatRoom.isPlusRoomId(chatLogEntry.getChatRoomId())) {
            SendingLogManager.getInstance().updateStatus(chatLogEntry, SendingStatus.Sent, false);
        }

        ChatLog sentLog = parser.findFirstLog(requestName, sendTypeName);
        if (sentLog != null) {
            parser.attachSendingLog(sentLog, chatLogEntry);
        }

        // Every returned log except Feed-type ones maps its id to the pending entry for saveLogs;
        // with no pending entry the map stays null. The list's last log then replaces the sentLog
        // found above.
        List<ChatLog> chatLogs = parser.findLogs(requestName, sendTypeName);
        if (chatLogs != null && chatLogs.size() > 0) {
            Map<Long, SendingLog> defaults = null;
            if (chatLogEntry != null) {
                defaults = new HashMap<Long, SendingLog>();
                for (ChatLog chatLog : chatLogs) {
                    if (chatLog.getMessageType() != ChatMessageType.Feed) {
                        defaults.put(chatLog.getId(), chatLogEntry);
                    }
                }
            }

            parser.saveLogs(newRoomId, chatLogs, defaults);
            sentLog = chatLogs.get(chatLogs.size() - 1);
        }

        // When the reply held no log, one is built from the reply and the pending entry so the
        // room and user can still be updated.
        if (sentLog == null && chatLogEntry != null) {
            sentLog = parser.createLog(response, chatLogEntry, sendTypeName);
        }

        SendRequest sendTask = this.sendTask;
        final long logId = sendTask.getLogId();
        final long destRoomId = sendTask.getRoomId();
        final boolean failed = sendTask.isFailed();

        if (sendTask.isActive()) {
            NotificationCenter.getInstance().postNotification(
                ChatRoomManager.NOTIFICATION_CHATROOM_CREATE_AND_WRITE, destRoomId);
        }

        if (sentLog != null) {
            if (ChatRoom.isPlusRoomId(destRoomId)) {
                MessageSender.relocateMediaFiles(sentLog, sendTask.getChatLogEntry());
            }

            // The room is synced only for a successful JSON-based reply to a send whose log id is
            // 0.
            if (!failed && response.getBasedType() == BasedType.JsonBased) {
                if (logId == 0L) {
                    new ChatRoomApis().syncChatRoom(destRoomId);
                }
            }
        }

        parser.clearSendingLog(null);

        if (sentLog != null) {
            // Looked up by the new room id, which is still 0 when neither the reply nor the parser
            // supplied one.
            ChatRoom chatRoom2 = ChatRoomListManager.getInstance().findRoom(newRoomId);
            if (chatRoom2 != null) {
                chatRoom2.applyChatLog(sentLog).save();
            }

            LocalUser.getSharedInstance().setLastChatLogId(sentLog.getId());
        }

        return true;
    }

    @Override
    public final boolean handleMessage(Message msg) throws IOException, InterruptedException,
            JSONException {
        // A message carrying an Exception stores it for onConnectionInfo; any other message clears
        // it.
        if (msg.obj instanceof Exception) {
            exception = (Exception) msg.obj;
        } else {
            exception = null;
        }

        ActivityController controller = ActivityController.getInstance();
        // No request is made while the room's activity is not ready; otherwise a request is made
        // only while the send request is not done.
        if (!controller.isActivityReady(sendTask.getRoomId())) {
            reqData.setNoRequest(true);
        } else {
            reqData.setNoRequest(sendTask.isDone());
        }

        return super.handleMessage(msg);
    }
}

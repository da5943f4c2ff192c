/*
 * Keeps every pending outgoing message in memory, grouped by chat room in sets ordered by tempId,
 * and starts loading unsent logs from storage on an IO task when the instance is created. Callers
 * create logs, hand them to send and later drive status changes. Status changes from send, the
 * update methods, findSendable and moveToChatRoom go through changeStatus. Under the instance lock
 * it cancels failures that cannot retry, removes sent logs, posts change notifications, and queues
 * a database save only for Sent or forced writes. The send loop picks its work through
 * findNextToSend, which marks the chosen log Sending.
 */
package com.callenor.sos.message.upack1.upack2;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.chat.controllers.ChatRoomManager;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.manager.MyDisposable;
import com.callenor.sos.message.send.SendExecutor;
import com.callenor.sos.message.send.SendType;
import com.callenor.sos.thumbnailcache.ThumbnailFiles;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.util.SynchronizedSet;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.LoadUnsentLogsTask;
import unnamed.SaveSendingLogTask;

/**
 * 전송중 및 전송 예정인 pending 된 message를 관리하는 중앙화된 관리 클래스(Manager Class).<br>
 * 
 * - pending된 메시지는 하드디스크에 캐쉬하는 일을 한다.
 * 
 */
public final class SendingLogManager implements MyDisposable {
	
    /**
     * Maps a room id to that room's logs; each set is a SynchronizedSet over a TreeSet, so
     * iteration follows tempId order and a second log with the same tempId is not added.
     */
    private Map<Long, Set<SendingLog>> logsByChatRoom = new ConcurrentHashMap<Long, Set<SendingLog>>();
    
    /**
     * Returns the live map itself, so callers see and change the manager's current state.
     */
    public static Map getLogsByChatRoom(SendingLogManager sendinfLogManager) {
    	return sendinfLogManager.logsByChatRoom;
	}

	private SendingLog lastAdded = null;
    
    /**
     * Future of the startup load; awaitLoad waits at most 10 seconds for it, and
     * getPendingRoomCounts waits without a limit.
     */
    private Future<Boolean> loadTask;

    private SendingLogManager() {
        loadTask = IOTaskQueue.submitIoTask(new LoadUnsentLogsTask(this));
    }

    public static SendingLogManager getInstance() {
        return (SendingLogManager) Managers.getInstance(SendingLogManager.class);
    }

    /**
     * 상태를 변경하고 필요하면 알림과 저장을 수행한다.
     * 
     * @param status
     *            : 변경할 상태
     * @param fireNotification
     *            : 변경 알림 여부
     * @param immediate
     *            : Failed 일 때 재전송 가능 여부와 상관없이 취소
     * @param forceEnqueue
     *            : Sent 가 아니어도 저장
     * @return
     */
    private Future<Boolean> changeStatus(SendingLog sendingLog, SendingStatus status,
            boolean fireNotification, boolean immediate, boolean forceEnqueue) {

        // Runs as one step under the instance lock, so status, set membership and save requests
        // stay consistent with create and findSendable.
        synchronized (this) {
            // A Sent log is final: later calls change nothing and return an empty future.
            if (sendingLog.getStatus() == SendingStatus.Sent) return DataManager.newEmptyFuture();

            // 재전송할 수 없거나 immediate 이면 전송 취소한다.
            if (status == SendingStatus.Failed && (!sendingLog.canRetry() || immediate)) {
                sendingLog.setCanceled(true);
            }

            // 처음 생성되었을 때 (사진 제외).
            boolean newLog = sendingLog.getType() != ChatMessageType.Photo
                    && sendingLog.getStatus() == SendingStatus.UNDEFINED;

            // newLog is read before this line because it needs the previous status; e.g. a
            // non-photo log going from UNDEFINED to Normal counts as new and is notified at once.
            sendingLog.setStatus(status);
            if (status == SendingStatus.Sent) {
                Set<SendingLog> sendModels = logsByChatRoom.get(sendingLog.getChatRoomId());
                // The status is already Sent when these early returns happen; a log not held in
                // its room's set gets no notification and no save.
                if (sendModels == null) return DataManager.newEmptyFuture();

                if (sendModels.remove(sendingLog)) {
                    // 전송 완료된 요청을 SendExecutor 에서 제거한다.
                    SendExecutor.getInstance().removeRequest(sendingLog.getClientMessageId());
                } else {
                    return DataManager.newEmptyFuture();
                }
            }

            // Notifications.
            if (fireNotification) {
                // A new log is announced at once and others through a notification delayed by 300;
                // the room list is refreshed in both cases.
                if (newLog) {
                    NotificationCenter.getInstance().postNotification(
                            ChatRoomManager.NOTIFICATION_CHAT_ROOM_SENDING_LOG_UPDATED,
                            sendingLog);
                } else {
                    NotificationCenter.getInstance().notifyDelayed(
                            ChatRoomManager.NOTIFICATION_CHAT_ROOM_SENDING_LOG_UPDATED,
                            sendingLog, 300);
                }
                NotificationCenter.getInstance().notifyShortly(
                        ChatRoomListManager.NOTIFICATION_CHATROOM_LIST_UPDATED);
            }

            // Sent 이거나 forceEnqueue 일 때만 저장한다.
            if (status == SendingStatus.Sent || forceEnqueue) {
                // The save runs on the database queue, and the returned future completes when
                // SaveSendingLogTask finishes.
                return IOTaskQueue.submitDbTask(
                        new SaveSendingLogTask(this, status, sendingLog));
            }

            return DataManager.newEmptyFuture();
        }
    }
    
    /**
     * True if any log in the room can still be retried; a room with no set gives false.
     */
    private boolean hasRetryableLog(long id) {
        if (logsByChatRoom == null) return false;
        Set<SendingLog> list = logsByChatRoom.get(id);
        if (list != null) {
            for (SendingLog log : list) {
                if (log.canRetry()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    private void clearLogs() {
        try {
            if (logsByChatRoom != null) logsByChatRoom.clear();
        } catch (Exception e) {
            // 무시한다.
        }        
    }
    
    /**
     * Photo thumbnail and upload caches sit in a folder named after the room id, in files named
     * after the tempId; returns false and deletes nothing for non-photo logs or room 0.
     */
    public static boolean deleteThumbnailCache(SendingLog sendingLog) {
        if (sendingLog.getChatRoomId() != 0 
                && sendingLog.getType() == ChatMessageType.Photo) {
            String username = String.valueOf(sendingLog.getChatRoomId());

            ResourceRepository.removeFile(String.valueOf(sendingLog.getTempId()) + ".thumbnailcache", username);
            ResourceRepository.removeFile(sendingLog.getTempId() + ".uploadcache", username);
            return true;
        }
        return false;
    }

    /**
     * Scans all rooms linearly and returns null if no log has that tempId.
     */
    public final SendingLog findByTempId(long tempId) {
        for (Set<SendingLog> logs : logsByChatRoom.values()) {
            for (SendingLog log : logs) {
                if (log.getTempId() == tempId) return log;
            }
        }
        return null;
    }

    /**
     * Creates the log, adds it to its room's set (making the set on first use) and remembers it as
     * lastAdded, all under the instance lock; the log stays UNDEFINED until send is called.
     */
    public final SendingLog create(long chatRoomId, ChatMessageType type, SendType sendType) {
        synchronized (this) {
            SendingLog newSending;
            newSending = new SendingLog(chatRoomId, type, sendType);

            Set<SendingLog> sendModels = logsByChatRoom.get(chatRoomId);
            if (sendModels == null) {
                sendModels = new SynchronizedSet<SendingLog>(new TreeSet<SendingLog>());
                logsByChatRoom.put(chatRoomId, sendModels);
            }
            sendModels.add(newSending);
            lastAdded = newSending;
            return newSending;
        }
    }

    /**
     * 방에서 전송 가능한 첫 로그를 찾아 Sending 상태로 바꾼다.
     */
    private SendingLog findSendable(long chatRoomId, boolean validAttachment) {
        // Walks the room's logs in tempId order and returns the first that is Normal or Failed, is
        // not canceled, is not a failed log that cannot retry, and whose attachment validity
        // equals the flag.
        synchronized (this) {
            Set<SendingLog> sendModels = logsByChatRoom.get(chatRoomId);
            if (sendModels != null) {
                for (SendingLog model : sendModels) {
                    if (model.getStatus() != SendingStatus.Normal
                            && model.getStatus() != SendingStatus.Failed) {
                        Logger.wt("-- continue( skip, SendingLog status not Normal ) : %s", model
                                .getStatus().toString());
                        continue;
                    }
                    if (model.isCanceled()) {
                        Logger.w("-- continue( skip, SendingLog isCanceled )");
                        continue;
                    }
                    if (!model.canRetry() && model.isFailed()) {
                        Logger.w("-- continue( skip, red ticket )");
                        continue;
                    }

                    if (validAttachment == model.isValidAttachment()) {
                        // Marking it Sending inside the lock keeps another caller from picking the
                        // same log; this overload passes false as the notification flag and queues
                        // no save.
                        updateStatus(model, SendingStatus.Sending, false);
                        return model;
                    }
                }
            } else {
                Logger.w("-- continue( skip, sendModelSet is null )");
            }
            return null;
        }
    }
    
    /**
     * 다음에 전송할 SendingLog 를 찾는다.
     * 
     * @return null is not found.
     */
    public final SendingLog findNextToSend(boolean validAttachment) {
        SendingLog next = null;
        // A non-zero value from ActivityController.getDuration is tried first as a room id;
        // otherwise rooms are tried in the map's iteration order, which ConcurrentHashMap does not
        // fix.
        long duration = ActivityController.getInstance().getDuration();
        if (duration != 0) {
            next = findSendable(duration, validAttachment);
        }
        if (next != null) {
            return next;
        } else {
            for (long channelId : logsByChatRoom.keySet()) {
                next = findSendable(channelId, validAttachment);
                if (next != null) {
                    return next;
                }
            }
            return null;
        }
    }

    @Override
    public final void dispose() {
        clearLogs();
    }
    
    /**
     * PendingLog에 담는다. 
     */
    public final Future<?> send(SendingLog sendingLog) {
        // Upload progress restarts at offset 0 on each call.
        sendingLog.setOffset(0);
        SendingStatus status = sendingLog.getStatus();
        if (status == SendingStatus.UNDEFINED) status = SendingStatus.Normal;

        // Notification and save happen only when the status changes, i.e. on the first send from
        // UNDEFINED to Normal; a Failed log stays Failed, and changeStatus may still cancel it if
        // it cannot retry.
        final boolean statusChanged = sendingLog.getStatus() != status;
        return changeStatus(sendingLog, status, statusChanged, false, statusChanged);

    }

    /**
     * Notifies only if the status actually changes, and queues a save only when the new status is
     * Sent.
     */
    public final Future<?> updateStatus(SendingLog sendingLog, SendingStatus status) {
        boolean statusChanged = sendingLog.getStatus() != status;
        return changeStatus(sendingLog, status, statusChanged, false, false);
    }
    
    /**
     * The flag is passed to changeStatus in the fireNotification position, with immediate and
     * forceEnqueue false, so this overload queues a save only for Sent.
     */
    public final Future<Boolean> updateStatus(SendingLog sendingLog, SendingStatus status, boolean forceEnqueue) {
        synchronized (this) {
            return changeStatus(sendingLog, status, forceEnqueue, false, false);
        }
    }

    public final void awaitLoad() throws InterruptedException, ExecutionException,
            TimeoutException {
        // Throws TimeoutException if the startup load takes longer than 10 seconds.
        loadTask.get(10, TimeUnit.SECONDS);
    }

    /**
     * - 방이 바뀌면 로그의 chatId값을 바꾸어 준다. <br>
     * - local DB도 업데이트 한다. <br>
     * - 사진의 썸네일 캐시는 방 단위로 저장되므로 새 방으로 옮긴다.
     */
    public final void moveToChatRoom(long fromRoomId, long toRoomId) {
        if (fromRoomId == toRoomId) return;

        // Removing from the concurrent map detaches the whole source set in one step; a room
        // without logs ends the move.
        Set<SendingLog> refugee = logsByChatRoom.remove(fromRoomId);
        if (refugee == null) return;

        Set<SendingLog> newSendSet;
        // The target set is fetched or created under the lock, as create does, so the two cannot
        // make two sets for one room.
        synchronized (this) {
            newSendSet = logsByChatRoom.get(toRoomId);
            if (newSendSet == null) {
                newSendSet = new SynchronizedSet<SendingLog>(new TreeSet<SendingLog>());
                logsByChatRoom.put(toRoomId, newSendSet);
            }
        }

        for (SendingLog log : refugee) {
            log.setChatRoomId(toRoomId);
            newSendSet.add(log);
            
            // 사진은 썸네일 파일을 새 방으로 옮긴다.
            if (log.getType() == ChatMessageType.Photo) {
                final String to = String.valueOf(toRoomId);
                final String from = String.valueOf(fromRoomId);
                final String tempId = String.valueOf(log.getTempId());
                File prevThumb = ThumbnailFiles.getThumbnailFile(log.getTempId(), from);
                // The thumbnail is resolved into the new room's folder and its path stored in the
                // attachment; failures are only logged and the move continues.
                if (prevThumb.exists() && prevThumb.exists()) {
                    try {
                        File thumb = ThumbnailFiles.resolveThumbnail(tempId, to, prevThumb);
                        if (thumb != null) {
                            log.setThumbnailPath(thumb.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
            // Forces a save with the current status so the new chat_id and thumbnail path reach
            // the database, without notifying.
            changeStatus(log, log.getStatus(), false, false, true);
        }
    }
    
    public final Future<?> updateStatusAndNotify(SendingLog sendingLog, SendingStatus status) {
        final boolean statusChanged = sendingLog.getStatus() != status;
        // With immediate set, a Failed status cancels the log even if it could retry; the
        // notification fires when the status changes or when the log is not canceled.
        return changeStatus(sendingLog, status, statusChanged ? true : !sendingLog.isCanceled(), true, false);
    }
    
    public final boolean contains(SendingLog log) {
        boolean contains = false;
        if (log == null) {
            return false;
        }
        // Looks only in the set for the log's current room id, where it is matched by tempId.
        Set<SendingLog> sendModels = logsByChatRoom.get(log.getChatRoomId());
        if (sendModels != null && sendModels.contains(log)) {
            contains = true;
        }
        return contains;
    }

    public final Future<?> update(SendingLog sendingLog) {
        // Re-applies the current status without notifying; a Sent log returns at the first check
        // and other logs are not forced, so this queues no save.
        return changeStatus(sendingLog, sendingLog.getStatus(), false, false, false);
    }
    
    public final Future<?> updateAndNotify(SendingLog sendingLog) {
        // Works like update but posts the change notifications.
        return changeStatus(sendingLog, sendingLog.getStatus(), true, false, false);
    }

    /**
     * 재전송 가능한 로그가 있는 방마다 방 id와 마지막으로 본 id를 반환한다.
     * 
     * @return 방 id -> 마지막으로 본 id
     */
    public final Map<Long, Long> getPendingRoomCounts() throws InterruptedException, ExecutionException {
        // Waits for the startup load without a time limit, so the counts include logs restored
        // from storage.
        loadTask.get();
        
        final Map<Long, Long> result = new LinkedHashMap<Long, Long>();
        
        Iterator<Long> iterator = logsByChatRoom.keySet().iterator();
        while(iterator.hasNext()) {
        	Long chatRoomId = iterator.next();
            SendingLogManager sendingLogManager = SendingLogManager.getInstance();

            // A room is kept only if one of its logs can retry, ChatRoomListManager knows the room
            // and it is not a plus chat; the LinkedHashMap keeps the order of the scan.
            if(sendingLogManager.hasRetryableLog(chatRoomId)) {
                ChatRoom chatRoom = ChatRoomListManager.getInstance().findRoom(
                		chatRoomId);
                if (chatRoom == null) {
                    Logger.d("-- continue ( skip preChatRoom");
                    continue;
                }
                
                if (chatRoom.isPlusChat()) {
                    Logger.d("-- continue ( skip plus chatRoom");
                    continue;
                }
                
                result.put(chatRoomId, chatRoom.getLastUpdateSeenId());
            }
        }
        return result;
    }
}

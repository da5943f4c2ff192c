/*
 * Handles chat messages delivered by push. onPushReceived sends plain push messages to an image
 * task; for other types it reports deliveries older than two minutes to tracking, records the
 * message id and passes the message to processChatMessage. That method drops the local user's own
 * messages and checks the shared receive history in SosHistoryFragment for a duplicate. A new SOS
 * gets a receive task, notification, event and location reply, while a known one only gets a
 * location sync. postMessage hands outgoing chat info to the Loco IO queue.
 */
package com.callenor.sos.manager;

import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.chat.BaseChatInfo;
import com.callenor.sos.net.ITransLayer;
import com.callenor.sos.net.TransLayer;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.json.JSONObject;

import unnamed.AppRuntimeException;
import unnamed.ChatInfoImageTask;
import unnamed.ChatInfoSendTask;
import unnamed.SosLocationSyncTask;
import unnamed.SosReceiveTask;

/**
 * 푸시로 수신된 메시지를 처리한다.
 */
public final class MessengerManager implements MyDisposable {

    private long lastMessageId;
    /**
     * SosHistoryFragment에서 가져온 수신 동기화 카운트.
     */
    private int receiveSyncCount = 0;

    private Map<Long, Future<ITransLayer<TransLayer>>> pendingTasks = new ConcurrentHashMap<>();

    // Notification - 메시지 수신에 해당
    private NotificationController notificationController;
    // 알림 이벤트 - 새로운 메시지
    public static final String NOTIFICATION_NEW_MESSAGE = Actions.messengerMessageManager_NOTIFICATION_NEW_MESSAGE;
    // 알림 이벤트 - 친구 추가
    public static final String NOTIFICATION_NEW_FRIEND = Actions.pushMessageDrivenManager_NOTIFICATION_NEW_FRIEND;

    public static NotificationController getNotificationController(MessengerManager messengerManager) {
        return messengerManager.notificationController;
    }

    private MessengerManager() {
        notificationController = new NotificationController(GlobalApplication.getGlobalApplicationContext());
    }

    public static MessengerManager getInstance() {
        return (MessengerManager) Managers.getInstance(MessengerManager.class);
    }

    @Override
    public final void dispose() {
    }

    public final int getReceiveSyncCount() {
        return receiveSyncCount;
    }

    /**
     * IO 큐에서 메시지를 처리하도록 넘긴다.
     */
    public final void postMessage(BaseChatInfo messageType) {
        IOTaskQueue.getInstance();
        IOTaskQueue.executeLocoIoTask(new ChatInfoSendTask(this, messageType));
    }


    public final void onPushReceived(BaseChatInfo chatInfo) {
        try {
            if (chatInfo.getChatMessageType() == ChatMessageType.PushMessage) {
                new ChatInfoImageTask(this, null).execute(new BaseChatInfo[]{chatInfo});
            } else {
                // 메시지 타입 별로 얼마나 Late Error 리포팅
                final MessageType messageType = chatInfo.getMessageType();
                ChatLog chatLog = chatInfo.getChatLog();
                int createdAt = chatLog.getCreatedAt();
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                // Lateness in seconds, with createdAt also in epoch seconds. Example: createdAt
                // 1000 and now 1300 give 300, which is above 120 and at most 600, so the tracked
                // value is "1"; now 1800 gives 800 and "2". Delays of 120 seconds or less are not
                // tracked.
                int penaltyTime = currentTime - createdAt;
                if (penaltyTime > 120) {
                    // 2분 이상 LATE 가 있는 경우...
                    Logger.dt("delayed push message. type:%s, time:%s", messageType, penaltyTime);
                    Map<String, String> attributes = new HashMap();
                    attributes.put(Actions.t, messageType.getLabel());
                    if (penaltyTime <= 600)
                        attributes.put(Actions.i, "1");
                    else
                        attributes.put(Actions.i, "2");
                    TrackingManager.getInstance().trackEventWithMap("BC02", 1, attributes, SubsetType.OMISSION);
                }

                Logger.dev("pushType:%s, isHint:%s", chatInfo.getMessageType(), Boolean.valueOf(chatInfo.isHint()));
                // The id is stored before processing, so it is set even if processChatMessage
                // fails afterwards.
                lastMessageId = chatInfo.getChatLog().getMessageId();
                HttpJobExecutor.resetMaintenance();
                processChatMessage(chatInfo);
            }
        } catch (AppRuntimeException e) {
            Logger.e(e);
            throw e;
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * 다른 사용자가 보낸 메시지를 처리하는 메서드
     */
    private void processChatMessage(BaseChatInfo chatInfo) {
        String text = chatInfo.getMessage();

        ChatLog chatLog = chatInfo.getChatLog();
        final long senderId = chatLog.getUserId();          // 보낸사람의 user_id
        final long userId = senderId;

        final long sosId = chatLog.getMessageId();             // message_id

        // Messages whose sender is the local user are ignored entirely: there is no history check,
        // task or notification.
        boolean isOtherUser = senderId != LocalUser.getSharedInstance().getUserId();
        if (!isOtherUser) {
            return;
        }

        // A notification alert is requested only when the home screen is not snoozed and the
        // message allows push.
        boolean requireNoti = !LocalUser.getSharedInstance().isHomeSnoozed() && chatInfo.isPushEnabled();

        /// 삽입 여부 판별
        boolean needInsert = true;
        // The outer null check avoids synchronizing on null. The lock is taken on the shared
        // history array so the scan does not race other code locking that object, and the inner
        // check repeats the test once the lock is held.
        if (SosHistoryFragment.mRecvHistory != null)
        synchronized (SosHistoryFragment.mRecvHistory) {
            try {
                if (SosHistoryFragment.mRecvHistory != null) {
                    // List에서 이전 데이터가 보관되어 있는지 검사
                    for (int i = SosHistoryFragment.mRecvHistory.length() - 1; i >= 0; i--) {
                        JSONObject jsonObject = SosHistoryFragment.mRecvHistory.getJSONObject(i);
                        if (userId == jsonObject.getLong("userId") && jsonObject.getLong("sosId") == sosId) {
                            needInsert = false;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (needInsert) { // 수신 내역에 없는 메시지
            // Order of steps: the receive task runs, then a fresh sync count from
            // SosHistoryFragment is stored and passed to the notification, then the new-message
            // event is posted and the location reply goes out with the last known coordinates.
            new SosReceiveTask(this, chatLog, userId, sosId).run();

            // 수신 동기화 카운트 갱신
            receiveSyncCount = SosHistoryFragment.getReceiveSyncCount();

            notificationController.enqueueNewMessage(sosId, userId,
                    chatInfo.getSenderName(), text.trim(), receiveSyncCount, requireNoti,
                    chatLog, chatInfo.getMessageType());

            // Notification Center를 통해 이벤트 실행
            NotificationCenter.getInstance().postNotification(NOTIFICATION_NEW_MESSAGE, chatInfo);

            /// SOS 메시지 수신 시 위치정보 전송
            DataManager.sendSOSSyncMsg(sosId, userId, GlobalApplication.last_latitude, GlobalApplication.last_longitude);
        } else {  // 이미 수신 내역에 있는 메시지
            // A duplicate SOS only triggers a location sync; no notification or event is raised.
            new SosLocationSyncTask(this, chatLog, userId, sosId).run();
        }
    }
}

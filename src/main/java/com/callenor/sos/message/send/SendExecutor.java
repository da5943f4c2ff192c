/*
 * Coordinates the sending of chat messages through two loop threads and three executors. Non-photo
 * requests and flushes run on lightExecutor, photo requests on heavyExecutor, and uploads on a
 * cached pool. A semaphore of getUploadLimit() permits is exposed for the upload work. Live
 * requests are kept in a concurrent map keyed by client message id, and getOrCreateRequest
 * rebuilds a resend request for a log entry that is not in the map. sendOrFail fixes the order of
 * one send: log in, create the room if needed, issue MChat, then hand the request to
 * MessageSender. Static accessors expose the private state to the task classes that are built with
 * this instance.
 */
package com.callenor.sos.message.send;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.request.ChatRoomApis;
import com.callenor.sos.data.request.MChat;
import com.callenor.sos.db.model.ChatLogsDbManager;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.manager.MyDisposable;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.net.Priority;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

import org.json.JSONException;

import unnamed.SendCompleteExecutor;
import unnamed.SendResetExecutor;
import unnamed.SendLoopTask;
import unnamed.SendCleanupTask;
import unnamed.SingleSendRunnable;
import unnamed.SendLoopRunnable;

/**
 * メッセージ送信を管理するスレッド
 */
public class SendExecutor implements MyDisposable {


    /**
     * Receives every non-photo request and every flush from submitSend. Photo preparation goes to
     * heavyExecutor instead.
     */
    private ExecutorService lightExecutor;
    private ExecutorService heavyExecutor;
    /**
     * Runs the SingleSendRunnable tasks submitted through submitUpload.
     */
    private ExecutorService uploadExecutor;

    private Thread msgThread; // メッセージ送信スレッド
    private Thread uploadThread;  // アップロードスレッド

    /**
     * Each flag also serves as the monitor that guards creating and tearing down its thread.
     * Neither field is reassigned after construction, so they work as locks.
     */
    private volatile AtomicBoolean msgRunning;   // running実行制御
    private volatile AtomicBoolean uploadRunning; // running実行制御

    private final int uploadLimit;
    /**
     * Starts with uploadLimit permits and is handed out through getUploadSemaphore.
     */
    private Semaphore uploadSemaphore;

    /**
     * Keyed by the log entry's client message id. Adding a second request with the same id
     * replaces the first.
     */
    private Map<Long, SendRequest> pendingRequests;
    private Object mchatLock = new Object();

    /**
     * Set once an MChat has been issued, and while it is true sendMChat(null) returns at once.
     * setMchatDelay and resetMchatDone clear it so that the next send issues MChat again.
     */
    private boolean mchatDone;
    private long mchatDelay;


    /**
     * Package-visible lock that serializes createChatRoom, so room-creation calls never overlap.
     */
    Object chatRoomLock = new Object();


    /**
     * Instances come from Managers.getInstance. Threads are not started here; startThreads must be
     * called separately.
     */
    private SendExecutor() {
        lightExecutor = ExecutorHelper.newSingleThreadExecutor(new LocoThread("lightSendExecutor"));
        heavyExecutor = ExecutorHelper.newSingleThreadExecutor(new LocoThread("heavySendExecutor"));
        uploadExecutor = ExecutorHelper.newCachedThreadPool(new LocoThread("uploadExecutor"));

        msgThread = null;
        uploadThread = null;

        msgRunning = new AtomicBoolean(false);
        uploadRunning = new AtomicBoolean(false);

        uploadLimit = ConnectionManager.getUploadLimit();
        uploadSemaphore = new Semaphore(uploadLimit);

        pendingRequests = new ConcurrentHashMap<>();

        mchatDone = false;
        mchatDelay = 0;
    }


    public static SendExecutor getInstance() {
        return Managers.getInstance(SendExecutor.class);
    }

    // メッセージ送信スレッドとアップロードスレッドを開始
    // 生きているなら開始しない
    public static void startThreads(SendExecutor sendExecutor) {
        synchronized (sendExecutor.msgRunning) {
            // A thread is replaced only when the field is null or the thread's interrupt flag is
            // set. The running flag is set before start() so the new loop begins with it true.
            if (sendExecutor.msgThread == null || sendExecutor.msgThread.isInterrupted()) {
                sendExecutor.msgRunning.set(true);
                sendExecutor.msgThread = new Thread(new SendLoopTask(sendExecutor), "msgThread");
                sendExecutor.msgThread.start();
            }
        }

        synchronized (sendExecutor.uploadRunning) {
            if (sendExecutor.uploadThread == null || sendExecutor.uploadThread.isInterrupted()) {
                sendExecutor.uploadRunning.set(true);

                sendExecutor.uploadThread = new Thread(new SendLoopRunnable(sendExecutor), "uploadableThread");
                sendExecutor.uploadThread.start();
            }
        }
    }

    /**
     * リクエストなしで送信タスクを投入する
     */
    public final void flushSendQueue() {
        // A null request is not a PhotoSendRequest, so the flush always lands on lightExecutor.
        submitSend(null);
    }

    /**
     * 保持中のリクエストを削除する
     */
    public final void removeRequest(long clientMessageId) {
        pendingRequests.remove(clientMessageId);
    }

    // リクエストを保持する
    protected final void addRequest(SendRequest request) {
        // The log entry must already be set; if it is not, getClientMessageId is called on null
        // and throws NullPointerException.
        pendingRequests.put(request.getChatLogEntry().getClientMessageId(), request);
    }

    /**
     * MChatのリクエスト発行を遅延させる
     */
    public final void setMchatDelay(long millis) {
        // Clearing mchatDone forces the next sendMChat to run, and that run consumes the delay
        // once.
        synchronized (mchatLock) {
            mchatDone = false;
            mchatDelay = millis;
        }
    }

    /**
     * スレッドを終了する
     */
    @Override
    public final void dispose() {
        // The loops stop first, then the executors are shut down. Under the ExecutorService
        // contract, tasks already submitted still run but new ones are rejected. The request map
        // is cleared last, so getOrCreateRequest rebuilds any request needed afterwards.
        synchronized (msgRunning) {
            if (msgThread != null) {
                msgRunning.set(false);
                msgThread.interrupt();

                msgThread = null;
            }
        }

        stopUploadThread();

        // 送信スレッドの終了
        lightExecutor.shutdown();
        heavyExecutor.shutdown();
        uploadExecutor.shutdown();

        // 保持中のリクエストを破棄
        pendingRequests.clear();
    }


    private void submitSend(SendRequest request) {
        // Photo requests go to heavyExecutor; anything else, including null, goes to
        // lightExecutor.
        ExecutorService exec = request instanceof PhotoSendRequest ? heavyExecutor : lightExecutor;

        exec.execute(new SendCleanupTask(this, request));
    }

    // MChatを送信する
    @SneakyThrows
    private boolean sendMChat(final Map<Long, Long> readers) {
        synchronized (mchatLock) {
            // With readers null and an MChat already done, nothing is sent and true is returned. A
            // non-null readers map always forces a send.
            if (readers == null && mchatDone) {
                return true;
            }
            // The flag is set before sending, and the value returned below is read after
            // MChat.send. resetMchatDone writes the flag without taking this lock, so a reset
            // during the send makes this return false and sendOrFail throw.
            mchatDone = true;

            // MChatの発行を遅延させる
            if (mchatDelay > 0) {
                // The sleep happens while mchatLock is held, so setMchatDelay and other sendMChat
                // callers wait out the whole delay. Zeroing the field first makes the delay apply
                // once.
                long delay = mchatDelay;
                mchatDelay = 0;
                Thread.sleep(delay);
            }

            // データの更新
            Map<Long, Long> readersMap = readers;
            if (readersMap == null) {
                readersMap = new LinkedHashMap<>();
            }

            // A caller's map is changed in place. Pending room counts from SendingLogManager
            // overwrite any entry with the same room id.
            readersMap.putAll(SendingLogManager.getInstance().getPendingRoomCounts());

            // multi chat logsを送る
            SendResetExecutor mChatCb = new SendResetExecutor(this, HttpReqData.forNoRequest().clearLooper());
            MChat.send(mChatCb, readersMap, false, true);

            return mchatDone;
        }
    }


    // アップロードスレッドを停止する
    private void stopUploadThread() {
        synchronized (uploadRunning) {
            if (uploadThread != null) {
                uploadRunning.set(false);
                uploadThread.interrupt();

                uploadThread = null;
            }
        }
    }


    @SneakyThrows
    private boolean createChatRoom(SendRequest request) {
        synchronized (chatRoomLock) {
            // 作成が必要なチャットルームのみ作成する
            if (!request.isActive()) {
                return true;
            }

            // チャットルーム作成リクエストを発行し、作成されるのを待つ
            AtomicBoolean createSuccessed = new AtomicBoolean(true);
            // get() blocks until the create call completes. createSuccessed starts true and is
            // handed to the callback, and the result is whatever it holds once get() returns.
            new ChatRoomApis(request.getChatRoom())
                    .create(new SendCompleteExecutor(this, HttpReqData.forNoRequest().clearLooper(), createSuccessed),
                            request.getRoomId(), request.getReaders())
                    .get();

            return createSuccessed.get();
        }
    }

    public static SendRequest getOrCreateRequest(SendExecutor sendExecutor,SendingLog clientLog) throws JSONException {
        // The live request is preferred. On a miss, for example after dispose cleared the map, a
        // Resend request with High priority is rebuilt from the stored log.
        SendRequest request = sendExecutor.pendingRequests.get(clientLog.getClientMessageId());
        if (request == null) {
            // 保持されていないリクエストは再送用に生成する
            long roomId = clientLog.getChatRoomId();
            ChatRoom chatRoom = ChatRoomListManager.getInstance().findRoomWithFallback(roomId, roomId);
            // reply is true when the room's activity is not ready.
            boolean reply = !ActivityController.getInstance().isActivityReady(roomId);

            request = new MessageBuilder(chatRoom, clientLog.getType())
                    .setSendType(SendType.Resend)
                    .setExtraJson(clientLog.getAttachment())
                    .setText(clientLog.getMessage())
                    .setMessageRecord(clientLog)
                    .setPriority(Priority.High)
                    .setReply(reply)
                    .build();
        }
        return request;
    }

    public static void sendOrFail(SendExecutor sendExecutor,SendRequest request) throws Exception {
        // Locoと接続できているか
        if (!LocoHelper.getInstance().ensureLoggedIn(null)) {
            throw new Exception("loco disconnect(wakeup fail)");
        } else {
            // Locoと接続できたらチャットルーム作成
            if (!sendExecutor.createChatRoom(request)) {
                // 作成できなかったらこれ以上処理をしない
                throw new Exception("chatroom create fail");
            }
            // MChat runs only after room creation succeeds, and at most once until mchatDone is
            // cleared.
            if (!sendExecutor.sendMChat(null)) {
                // mchatLogsでエラーがでたらこれ以上処理をしない
                throw new Exception("mchatLogs fail error");
            }
            MessageSender.trySendViaServer(request);
        }
    }


    public static void updateReadStatus(SendRequest request, long userId, long[] readers) {
        // Adds the given readers as members of the request's room, using the request's handler.
        DataManager.addMembers(request.getHandler(), request.getRoomId(), readers);
    }

    public static boolean markSentIfLogged(SendingLog record) {
        // When the room's activity is ready and ChatLogsManager holds the room, the entry counts
        // as sent only if it is that room's last synced message. Otherwise the database is checked
        // for a row with the same client message id. Either match marks the entry Sent and returns
        // true.
        if (ActivityController.getInstance().isActivityReady(record.getChatRoomId()) &&
                ChatLogsManager.getInstance().containsRoom(record.getChatRoomId())) {
            if (ChatLogsManager.getInstance().isLastSync(record.getChatRoomId(), record.getClientMessageId())) {
                SendingLogManager.getInstance().updateStatus(record, SendingStatus.Sent, true);
                return true;
            }
        } else if (ChatLogsDbManager.countByClientMessageId(record.getChatRoomId(), record.getClientMessageId()) > 0) {
            SendingLogManager.getInstance().updateStatus(record, SendingStatus.Sent, true);
            return true;
        }

        return false;
    }


    public static Thread clearUploadThread(SendExecutor sendExecutor) {
        // Nulls the field without interrupting the thread or touching uploadRunning, unlike
        // stopUpload. The null return carries no information.
        sendExecutor.uploadThread = null;
        return null;
    }

    public static void stopUpload(SendExecutor sendExecutor) {
        sendExecutor.stopUploadThread();
    }


    public static Thread clearMsgThread(SendExecutor sendExecutor) {
        // Nulls the field without interrupting the thread or touching msgRunning, so a following
        // startThreads creates a new thread.
        sendExecutor.msgThread = null;
        return null;
    }


    public static boolean resetMchatDone(SendExecutor sendExecutor) {
        // Clears mchatDone without taking mchatLock, so the next sendMChat(null) issues an MChat
        // again. The method always returns false.
        sendExecutor.mchatDone = false;
        return false;
    }

    public static void submitUpload(SendExecutor sendExecutor, SendRequest request) {
        // Each call hands the request to the cached pool as its own SingleSendRunnable.
        sendExecutor.uploadExecutor.execute(new SingleSendRunnable(sendExecutor,request));
    }

    public static Semaphore getUploadSemaphore(SendExecutor sendExecutor) {
        return sendExecutor.uploadSemaphore;
    }

    public static AtomicBoolean getUploadRunning(SendExecutor sendExecutor) {
        return sendExecutor.uploadRunning;
    }

    public static AtomicBoolean getMsgRunning(SendExecutor sendExecutor) {
        return sendExecutor.msgRunning;
    }
}

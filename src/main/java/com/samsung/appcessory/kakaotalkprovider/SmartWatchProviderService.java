/*
 * Accessory agent service that finds a watch peer, connects to it, keeps the resulting socket and
 * holds outgoing messages until a connection exists. findPeerPending and connectionPending block
 * duplicate requests; the response and error callbacks clear them. onStartCommand drives the
 * steps: without a peer it starts a search, and with a peer but no socket it requests a
 * connection. The find-peer response chains into a connection request. A successful connection
 * response attaches the handler to the socket and moves queued messages onto IOTaskQueue. Any
 * error resets peer, socket and both flags, so the next start command begins again from the
 * search.
 */
package com.samsung.appcessory.kakaotalkprovider;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.BaseNotification;
import com.callenor.sos.util.NotificationType;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.SmartWatchHandler;
import unnamed.WatchTalkMessageObserver;
import unnamed.SendWaitingMessageTask;

public class SmartWatchProviderService extends SAAgent implements NotificationType {

    public SmartWatchProviderService() {
        super("SmartWatchProviderService", KakaotalkServiceConnection.class);
    }

    public KakaotalkServiceConnection serviceConnection = null;
    /**
     * Handed out by onBind so in-process clients can reach this service.
     */
    private final IBinder binder = new LocalBinder(this);
    boolean findPeerPending = false;
    boolean connectionPending = false;
    /**
     * Created lazily by addWaitingMessage and set back to null once its messages are moved to
     * IOTaskQueue.
     */
    private ArrayList<String> waitingMessages = null;
    public SAPeerAgent peerAgent = null;
    private Handler handler = null;

    /**
     * Static and created in onCreate; registerNotification relies on onCreate having run first.
     */
    private static BaseNotification notification;
    public final static String NOTIFICATION_SEND_WATCHTALK_MESSAGE = "notification_send_watchtalk_message";

    /**
     * Static entry points that forward to the private request methods; both return false while an
     * earlier request is still waiting for its response.
     */
    public static boolean requestFindPeer(SmartWatchProviderService mThis) {
        return mThis.findPeer();
    }

    public static boolean requestConnection(SmartWatchProviderService mThis, SAPeerAgent pa) {
        return mThis.connectToPeer(pa);
    }

    /**
     * Returns false without sending anything while connectionPending is set; the connection
     * response and error callbacks clear it.
     */
    private boolean connectToPeer(SAPeerAgent pa) {
        if (connectionPending) {
            Logger.d(LogTag.SMART_WATCH, "requestConnection : isWaitingAcceptServiceConnection == true");
            return false;
        } else {
            Logger.d(LogTag.SMART_WATCH, "requestConnection : isWaitingAcceptServiceConnection == false");
            b(pa);
            connectionPending = true;
        }

        return true;
    }

    /**
     * Returns false while findPeerPending is set; the find-peer response and error callbacks clear
     * it.
     */
    private boolean findPeer() {
        if (findPeerPending) {
            Logger.d(LogTag.SMART_WATCH, "findPeer : isWaitingFindPeerResponse == true");
            return false;
        } else {
            Logger.d(LogTag.SMART_WATCH, "findPeer : isWaitingFindPeerResponse == false");
            b();
            findPeerPending = true;
        }

        return true;
    }

    /**
     * 피어 검색 결과를 받아 피어가 있으면 연결을 요청한다.
     */
    @Override
    protected void a(SAPeerAgent pa, int result) {
        // The flag is cleared and the peer stored even when pa is null, so a later onStartCommand
        // searches again.
        findPeerPending = false;
        peerAgent = pa;

        Logger.d(LogTag.SMART_WATCH, "onFindPeerAgentResponse - result : " + result);

        if (pa == null) {
            Logger.d(LogTag.SMART_WATCH, "onFindPeerAgentResponse : peerAgent is null");
        } else {
            connectToPeer(pa);
            Logger.d(LogTag.SMART_WATCH, "onFindPeerAgentResponse : " + pa.toString());
        }
    }

    /**
     * 서비스 연결 결과를 받아 소켓에 핸들러를 설정하고 대기 중인 메시지를 전송한다.
     */
    @Override
    protected void a(SASocket socket, int result) {
        Logger.d(LogTag.SMART_WATCH, "onServiceConnectionResponse - result : " + result);
        connectionPending = false;

        // Result 0 is the success case handled here; any other result drops the socket and the
        // peer.
        switch (result) {
            case 0:

                // A success result with a null socket is treated like a failure: any old socket
                // and the peer are dropped.
                if (socket != null) {
                    serviceConnection = (KakaotalkServiceConnection) socket;
                    serviceConnection.setHandler(handler);

                    // Each queued message becomes its own SendWaitingMessageTask. The list is then
                    // cleared and nulled, so the next addWaitingMessage starts a new list.
                    if (waitingMessages != null && !waitingMessages.isEmpty()) {
                        for (String msg : waitingMessages) {
                            IOTaskQueue.getInstance().addTask(new SendWaitingMessageTask(this, msg));
                        }
                        waitingMessages.clear();
                        waitingMessages = null;
                    }
                } else {
                    if (serviceConnection != null) {
                        serviceConnection.b();
                        serviceConnection = null;
                    }
                    peerAgent = null;
                    Logger.e(LogTag.SMART_WATCH, "SASocket object is null");
                }

                break;
            default:
                Logger.e(LogTag.SMART_WATCH, "onServiceConnectionResponse result error =" + result);
                if (serviceConnection != null) {
                    serviceConnection.b();
                    serviceConnection = null;
                }
                peerAgent = null;
                serviceConnection = null;
                break;
        }
    }

    /**
     * The queue is capped at 20; further messages are dropped without notice. For example, with 20
     * entries queued, the 21st call leaves the size at 20.
     */
    public void addWaitingMessage(String message) {
        if (waitingMessages == null) {
            waitingMessages = new ArrayList<String>();
        }
        if (waitingMessages.size() < 20) {
            waitingMessages.add(message);
        }
    }

    // 오류가 발생하면 연결 상태를 초기화한다.
    @Override
    protected void a(String errorMessage, int error) {
        // Resets every piece of connection state, including both pending flags, so nothing blocks
        // the next search.
        peerAgent = null;

        if (serviceConnection != null) {
            serviceConnection.b();
            serviceConnection = null;
        }

        Logger.e(LogTag.SMART_WATCH, "SmartWatchProviderService - onError: " + error + ": " + errorMessage);
        findPeerPending = false;
        connectionPending = false;
    }

    public void registerNotification() {
        notification.register(NOTIFICATION_SEND_WATCHTALK_MESSAGE, new WatchTalkMessageObserver(this));
    }

    @SuppressLint("NewApi")
    public void sendToNotificationProvider() {
        Logger.d(LogTag.SMART_WATCH, "sendToNotificationProvider");
        final String ALERT_INTENT = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
        final String ALERT_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
        final String ALERT_TIME = "NOTIFICATION_TIME";
        final String ALERT_MAIN_TEXT = "NOTIFICATION_MAIN_TEXT";
        final String ALERT_APP_ICON = "NOTIFICATION_APP_ICON";
        final String ALERT_ITEM_IDENTIFIER = "NOTIFICATION_ITEM_IDENTIFIER";
        final String ALERT_LAUNCH_TOACC_INTENT = "NOTIFICATION_LAUNCH_TOACC_INTENT";

        Intent recvIntent = new Intent(ALERT_INTENT);
        // The raw resource is decoded, then scaled to 100 by 100 without filtering.
        Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(2130838335));
        Bitmap mResizedBitmap = Bitmap.createScaledBitmap(bm, 100, 100, false);

        String string = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // JPEG quality 100 is then Base64-encoded with NO_WRAP, so the extra holds no line
            // breaks; if this block throws, the icon extra stays an empty string.
            mResizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            string = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            out.close();
        } catch (IOException e) {
        }

        recvIntent.putExtra(ALERT_PACKAGE_NAME, getPackageName());
        recvIntent.putExtra(ALERT_TIME, System.currentTimeMillis());
        recvIntent.putExtra(ALERT_MAIN_TEXT, getResources().getString(com.callenor.sos.R.string.app_name));
        recvIntent.putExtra(ALERT_APP_ICON, string);
        recvIntent.putExtra(ALERT_ITEM_IDENTIFIER, 0);
        recvIntent.putExtra(ALERT_LAUNCH_TOACC_INTENT, "com.kakao.talk.smartwatch");
        sendBroadcast(recvIntent);
    }

    public void showWaitingQueue() {
        Logger.d(LogTag.SMART_WATCH, "showWaitingQueue ===>");

        // Logs nothing when the queue is null or empty.
        if (waitingMessages != null && waitingMessages.isEmpty() == false) {
            for (String msg : waitingMessages) {
                Logger.d(LogTag.SMART_WATCH, "waitingMessageList - msg : %s", msg);
            }
        }
    }

    @Override
    public boolean isInactive() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(LogTag.SMART_WATCH, "SmartWatchProviderService : onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(LogTag.SMART_WATCH, "SmartWatchProviderService : onCreate");

        // Must precede registerNotification, which uses this static field.
        notification = new BaseNotification(this);
        registerNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new handler is created on each start command; the connection response passes whichever
        // handler is current to the socket.
        handler = new SmartWatchHandler(this);

        Logger.d(LogTag.SMART_WATCH, "SmartWatchProviderService : onStartCommand");

        // Without a peer a search is requested. With a peer but no socket a connection is
        // requested. With both present nothing new is started.
        if (peerAgent == null) {
            Logger.d(LogTag.SMART_WATCH, "peerAgent == null , No Peer Connections");
            findPeer();
            return super.onStartCommand(intent, flags, startId);
            
        } else if (serviceConnection == null) {
            Logger.d(LogTag.SMART_WATCH, "currentConnection == null , No Available KakaotalkServiceConnectionHandler1");
            connectToPeer(peerAgent);
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {

        final SmartWatchProviderService service;

        public LocalBinder(SmartWatchProviderService service) {
            this.service = service;
        }
    }

    /**
     * Codes posted by KakaotalkServiceConnection: 1 before outgoing data is sent, 0 when the
     * socket reports an error or the connection is lost.
     */
    public final static int MSG_NOTIFICATION_TO_WATCH = 1;
    public final static int MSG_SASOCKET_CONNECTION_LOST = 0;
}

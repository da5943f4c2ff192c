/*
 * Socket subclass of the accessory SDK that reports trouble and outgoing sends to an optional
 * Handler, using the message codes defined in SmartWatchProviderService. The handler is set by the
 * service when a connection succeeds. Received data is only logged.
 */
package com.samsung.appcessory.kakaotalkprovider;

import android.os.Handler;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;

public class KakaotalkServiceConnection extends SASocket {

    public KakaotalkServiceConnection() {
        super(KakaotalkServiceConnection.class.getName());
    }

    /**
     * Null until SmartWatchProviderService sets it after a successful connection, so every
     * callback checks it before posting.
     */
    private Handler handler = null;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 소켓 오류가 발생했을 때 호출된다.
    @Override
    public void a(int id, String reason, int result) {
        Logger.e(LogTag.SMART_WATCH, "onError : %s", reason);

        if (handler != null) {
            handler.sendEmptyMessage(SmartWatchProviderService.MSG_SASOCKET_CONNECTION_LOST);
        }
    }

    // 데이터를 전송하기 전에 핸들러에 알린다.
    @Override
    public void b(int id, byte[] data) throws IOException {
        if (handler != null) {
            handler.sendEmptyMessage(SmartWatchProviderService.MSG_NOTIFICATION_TO_WATCH);
        }
        // The handler is notified before the data is passed to the superclass method.
        super.b(id, data);
    }

    // 데이터를 수신했을 때 호출된다.
    @Override
    public void a(int id, byte[] data) {
        // Decodes the bytes with the platform default charset, for logging only.
        Logger.d(LogTag.SMART_WATCH, "onReceive : " + new String(data) + ", channelId : " + id);
    }

    // 서비스 연결이 끊겼을 때 호출된다.
    @Override
    public void a(int result) {
        Logger.d(LogTag.SMART_WATCH, "onServiceConnectionLost : %s", result);
        b();

        if (handler != null) {
            handler.sendEmptyMessage(SmartWatchProviderService.MSG_SASOCKET_CONNECTION_LOST);
        }
    }
}

/*
 * Default reactions to connection events for LocoHelper: an error is appended to a debug log file,
 * a response schedules a protocol-received notification, and a disconnect updates ConnectionState
 * and then posts a disconnected notification; connect and request events do nothing.
 */
package unnamed;

import com.callenor.sos.net.BaseConnect;
import com.callenor.sos.net.ConnectionState;
import com.callenor.sos.net.DisconnectionState;
import com.callenor.sos.net.ILocNotification;
import com.callenor.sos.net.ITransLayer;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.util.FileUtil;
import com.callenor.sos.util.NotificationCenter;

public class LocNotificationHandler implements ILocNotification {
    final LocoHelper helper;

    public LocNotificationHandler(LocoHelper helper) {

        this.helper = helper;
    }


    @Override
    public void onConnected(BaseConnect baseConnect) {


    }

    @Override
    public void onError(BaseConnect baseConnect, Throwable e) {
        // Only the message is recorded, without a stack trace; a null message is written as
        // "[desc:null]".
        FileUtil.copyDebugFile("connection.log", "[Exception] " +
                "[desc:" + e.getMessage() + "]");
    }

    @Override
    public void onResponse(ITransLayer transLayer) {
        NotificationCenter.getInstance().notifyAfter(LocoHelper.NOTIFICATION_PROTOCOLRECEIVED, 5000L);
    }

    @Override
    public void onRequest(Packet packet) {

    }

    @Override
    public void onDisconnected(BaseConnect baseConnect) {
        ConnectionState.notifyDisconnected();
        // ConnectionState is updated before the notification is posted, in that order, in each
        // call.
        NotificationCenter.getInstance().postNotification(LocoHelper.NOTIFICATION_DISCONNECTED, DisconnectionState.DISCONNECTED);
    }
}

/*
 * Three connection states of the main link. Each notify method stores the state in LocoHelper,
 * posts it on the shared status-changed notification, and logs it to the debug HUD.
 */
package com.callenor.sos.net;

import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.util.NotificationCenter;

public enum ConnectionState {
    DISCONNECTED,

    CONNECTING,

    LOGIN_COMPLETE;

    public static void notifyDisconnected() {
        // The state is stored before the notification is posted.
        LocoHelper.setState(DISCONNECTED);
        NotificationCenter.getInstance().postNotification(LocoHelper.NOTIFICATION_LOCO_STATUS_CHANGED, DISCONNECTED);
        LogHudManager.getInstance().logDebug(DISCONNECTED);
    }

    public static void notifyConnecting() {
        LocoHelper.setState(CONNECTING);
        NotificationCenter.getInstance().postNotification(LocoHelper.NOTIFICATION_LOCO_STATUS_CHANGED, CONNECTING);
        LogHudManager.getInstance().logDebug(CONNECTING);
    }

    /**
     * Package-private, unlike the other two, so only code in this package can report a completed
     * login.
     */
    static void notifyLoginComplete() {
        LocoHelper.setState(LOGIN_COMPLETE);
        NotificationCenter.getInstance().postNotification(LocoHelper.NOTIFICATION_LOCO_STATUS_CHANGED, LOGIN_COMPLETE);
        LogHudManager.getInstance().logDebug(LOGIN_COMPLETE);
    }

}

/*
 * Forwards push service lifecycle callbacks from AOMBaseReceiver to the shared AOMPushManager, and
 * handles incoming push messages. Status callbacks fall into a few groups: a push-disabled event
 * re-registers, and availability events move the manager online. Disabled, unregistered or
 * registration-error events refresh the service, while error or unavailable events report the
 * outage. Incoming messages are decrypted, announced through NotificationCenter when they carry
 * the expected type, and acknowledged back to the push service when the sender asks for it.
 */
package com.callenor.sos.receiver;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.aom.AOMBaseReceiver;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;

public class AOMReceiver extends AOMBaseReceiver {
    public AOMReceiver() {
        super("AOMReceiver");
    }

    @Override
    protected final void onMyPushDisabled() {
        AOMPushManager.getSharedInstance().register();
    }

    @Override
    protected final void onServiceReady(final Context context) {
        AOMPushManager.getSharedInstance().checkPushStatus(context);
    }

    @Override
    protected final void onMessageReceived(final Intent intent) {
        if (intent != null) {
            // A missing type extra yields Character.MAX_VALUE and a missing transaction id yields
            // 0, so neither can pass the checks below.
            final char type = intent.getCharExtra("type", Character.MAX_VALUE);
            final boolean needAck = intent.getBooleanExtra("needAck", false);
            final int id = intent.getIntExtra("transactionId", 0);
            final byte[] pushBytes = intent.getByteArrayExtra("message");
            final String push = AOMPushManager.getSharedInstance().decryptMessage(pushBytes);
            // Decryption has already run for every message. Only type 1 with non-whitespace text
            // is posted; for example, a type-1 message that decrypts to two spaces is dropped, but
            // its ack can still be sent.
            if (type == 1 && !StringUtils.isWhitespace(push)) {
                NotificationCenter.getInstance().postNotification(AOMPushManager.NOTIFICATION_NEW_MESSAGE, push);
            }
            // The ack depends only on needAck and a positive transaction id, not on the type or
            // the decrypted text.
            if (needAck && id > 0) {
                final Intent ackIntent = new Intent("com.skt.aom.intent.send.ACK");
                ackIntent.putExtra("transactionId", id);
                ackIntent.addFlags(32);
                Logger.d(ackIntent.toString());
                this.startService(ackIntent);
            }
        }
    }

    @Override
    public final void onRegistered(final String token) {
        Logger.wt("AOMReceiver-onRegistered %s", token);
        AOMPushManager.getSharedInstance().updatePushToken(token);
    }

    @Override
    protected final void onServiceStatusOk() {
        AOMPushManager.getSharedInstance().goOnline();
    }

    @Override
    protected final void onReRegister() {
        AOMPushManager.getSharedInstance().reset();
    }

    @Override
    public final void onUnregistered() {
        Logger.w("AOMReceiver-onUnregistered");
        AOMPushManager.getSharedInstance().refreshService();
    }

    @Override
    protected final void onServiceStatusError() {
        AOMPushManager.getSharedInstance().onServiceUnavailable();
    }

    @Override
    public final void onRegistrationError() {
        AOMPushManager.getSharedInstance().refreshService();
    }

    @Override
    protected final void onMyPushEnabled() {
        AOMPushManager.getSharedInstance().ensureReady();
    }

    @Override
    protected final void onServiceUnavailable() {
        AOMPushManager.getSharedInstance().onServiceUnavailable();
    }

    @Override
    protected final void onServiceDisabled() {
        AOMPushManager.getSharedInstance().refreshService();
    }

    @Override
    protected final void onServiceAvailable() {
        AOMPushManager.getSharedInstance().goOnline();
    }

}

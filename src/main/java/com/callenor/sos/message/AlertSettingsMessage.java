/*
 * Turns an incoming intent into the alert settings intent built by IntentManager, adding a
 * delayTime extra that holds the int 1000.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.IntentManager;

public final class AlertSettingsMessage extends IntentMessage {
        public AlertSettingsMessage(final Intent intent) {
                super(intent);
        }

        @Override
        public final Intent createIntent(final Context context) {
                final Intent intent = IntentManager.newAlertSettingsIntent(context);
                intent.putExtra(Actions.delayTime, 1000);
                return intent;
        }

}

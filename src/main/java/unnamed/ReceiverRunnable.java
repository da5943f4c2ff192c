/*
 * Deferred start of the receiver service: it captures a context and an intent so that
 * AOMBaseReceiver.startReceiverService can be called with them later, on whatever thread runs this
 * task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.aom.AOMBaseReceiver;
import com.callenor.sos.aom.AOMBroadcastReceiver;

public final class ReceiverRunnable implements Runnable {   
    final AOMBroadcastReceiver receiver;   
    final Context context;
    final Intent intent;
    
    public ReceiverRunnable(AOMBroadcastReceiver aombroadcastreceiver, Context context, Intent intent) {
        receiver = aombroadcastreceiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        AOMBaseReceiver.startReceiverService(context, intent);
    }
}

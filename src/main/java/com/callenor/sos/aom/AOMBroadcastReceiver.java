/*
 * Forwards each push service broadcast to the receiver service once the application is
 * initialized; before that, only message broadcasts are kept, handed to the auto-restart receiver
 * inside a runnable holding this receiver, the context and the intent, and every other action is
 * dropped.
 */
package com.callenor.sos.aom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.receiver.AutoRestartReceiver;

import unnamed.ReceiverRunnable;

public class AOMBroadcastReceiver extends BroadcastReceiver{

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.i(intent.toString());
		if (GlobalApplication.getGlobalApplicationContext().isApplicationInitialized()) {
			AOMBaseReceiver.startReceiverService(context,intent);
		} else if ("com.skt.aom.intent.receive.MESSAGE".equals(intent.getAction())) {
			AutoRestartReceiver.restartImmediately(context,new ReceiverRunnable(this, context, intent));
		}
	}

}

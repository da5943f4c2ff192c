/*
 * Receives broadcasts and forwards them to HomeService once the application reports it is
 * initialized. Before that, it hands the intent to AutoRestartReceiver.restartWithDelay wrapped in
 * a HomeStartTask.
 */
package com.callenor.sos.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.receiver.AutoRestartReceiver;

import unnamed.HomeStartTask;

public class HomeReceiver extends BroadcastReceiver
{
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Logger.i(intent.toString());
		
		GlobalApplication application = GlobalApplication.getGlobalApplicationContext();
		if (application.isApplicationInitialized()) {
			// startHomeService redirects this same intent to HomeService, so its action and extras
			// reach onHandleIntent unchanged.
			HomeService.startHomeService(context, intent);
		} else {
			AutoRestartReceiver.restartWithDelay(context, new HomeStartTask(this, context, intent));
		}
	}
	
}

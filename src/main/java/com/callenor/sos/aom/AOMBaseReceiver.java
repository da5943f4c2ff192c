/*
 * Turns push service intents into calls on abstract callbacks, chosen by the intent action and,
 * for some actions, by a string or int extra. startReceiverService refreshes the cache singleton
 * and readdresses the incoming intent to a service class under the app package, so onHandleIntent
 * runs on the IntentService worker thread, one intent at a time. Subclasses supply the handlers;
 * onRegistered and onUnregistered do nothing unless overridden.
 */
package com.callenor.sos.aom;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.CacheManager;

import java.io.IOException;

public abstract class AOMBaseReceiver extends IntentService{

	public AOMBaseReceiver(String name) {
		super(name);
	}

	/**
	 * Final, so subclasses change behaviour only through the callbacks; an action that matches no
	 * branch is only logged.
	 */
	@Override
	public final void onHandleIntent(Intent intent) {
		final Context context = getApplicationContext();
		if ("com.skt.aom.intent.receive.REGISTRATION".equals(intent.getAction())) {
			// The token arrives as a byte array extra and reaches onRegistered only when neither
			// the unregistered branch nor the error branch applies.
			final String registrationId = ByteDumper.bytesToString(intent.getByteArrayExtra("token"));
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			
			Logger.d("registrationId = "+registrationId+", error = "+error+", unregistered = "+unregistered);
			
			// Unregistration wins over error: an intent carrying unregistered "true" in any letter
			// case together with an error calls only onUnregistered.
			if ("true".equalsIgnoreCase(unregistered)) {
				onUnregistered();
			} else {
				if (error != null) {
		            // Registration failed
					Logger.e("Registration error " + error);
					onRegistrationError();
		        } else {
		        	try {
						onRegistered(registrationId);
					} catch (IOException e) {
						Logger.e(e);
					}
		        }
			}
		} else if ("com.skt.aom.intent.receive.RE_REGISTER".equals(intent.getAction())) {
			onReRegister();
		} else if ("com.skt.aom.intent.receive.MESSAGE".equals(intent.getAction())) {
			onMessageReceived(intent);
		} else if ("com.skt.aom.intent.receive.SERVICE_AVAILABLE".equals(intent.getAction())) {
			onServiceAvailable();
		} else if ("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE".equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			Logger.wt("reason %s", reason);
			// Only these two reasons count as the user switching the service off; any other
			// reason, including a missing one, calls onServiceUnavailable.
			if ("USER_ALARM_OFF".equals(reason) || "USER_MY_PUSH_OFF".equals(reason)) {
				onServiceDisabled();
			} else {
				onServiceUnavailable();
			}
		} else if ("com.skt.aom.intent.receive.SERVICE_AVAILABILITY".equals(intent.getAction())) {
			if (intent!=null) {
				int status = intent.getIntExtra("status", 0);
				if (status == 1) {
					Logger.dt("status %s",status);
					onServiceReady(context);
				} else {
					Logger.wt("status %s",status);
					onServiceDisabled();
				}
			}
		} else if ("com.skt.aom.intent.receive.STATUS_OF_SERVICE".equals(intent.getAction())) {
			if (intent!=null) {
				int status = intent.getIntExtra("status", 0);
				if (status == 1) {
					Logger.dt("status %s",status);
					onServiceStatusOk();
				} else {
					Logger.wt("status %s",status);
					onServiceStatusError();
				}
			}
		} else if ("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH".equals(intent.getAction())) {
			if (intent!=null) {
				int status = intent.getIntExtra("status", 0);
				// A status of -1 means disabled and 1 means enabled; any other value, including a
				// missing extra read as 0, calls onServiceDisabled.
				if (status == -1) {
					Logger.wt("status %s",status);
					onMyPushDisabled();
				} else if (status == 1) {
					Logger.dt("status %s",status);
					onMyPushEnabled();
				} else {
					Logger.wt("status %s",status);
					onServiceDisabled();
				}
			}
		} else {
			Logger.wt("There are no defined action %s",intent);
		}
	}

	protected abstract void onMyPushEnabled();

	protected abstract void onServiceDisabled();

	protected abstract void onServiceStatusError();

	protected abstract void onServiceStatusOk();

	protected abstract void onServiceReady(Context context);

	protected abstract void onServiceUnavailable();

	protected abstract void onServiceAvailable();

	protected abstract void onMessageReceived(Intent intent);

	public void onRegistered(String registrationId) throws IOException{

	}
	
	protected abstract void onReRegister();

	public void onUnregistered() {

	}

	public abstract void onRegistrationError();
	
	protected abstract void onMyPushDisabled();

	public static void startReceiverService(Context context,Intent intent) {
		Logger.i(intent.toString());
		CacheManager.getInstance().refresh();
		// setClassName changes the caller's intent in place, keeping its action and extras; the
		// target is <package>.receiver.AOMReceiver, which must be declared as a service for
		// startService to reach it.
		intent.setClassName(context, context.getPackageName()+".receiver.AOMReceiver");
		context.startService(intent);
	}

}

/*
 * Keeps the messaging connection alive from a sticky service. Reconnects and pings are scheduled
 * as RTC_WAKEUP alarms whose PendingIntents restart this same service with a type extra, and
 * onNewIntent turns each one back into a LocoHelper wake-up or a NOTIFICATION_NEED_PING event.
 * Reconnect delays come from a BackoffPolicy, and reconnectDelay stays above zero while an alarm
 * is pending, so further requests are ignored. The static helpers give the handler classes
 * registered in doStart access to private state, and the static callState is shared with
 * ScreenReceiver.
 */
package com.callenor.sos.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.data.DataException;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.launcher.BroadcastNotification;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.manager.MessageType;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.chat.PushMessageReceiver;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.ConnectionState;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.receiver.AlarmReceiver;
import com.callenor.sos.receiver.ScreenReceiver;
import com.callenor.sos.util.CacheManager;
import com.callenor.sos.util.DateTimeUtils;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

import unnamed.AomUnavailableHandler;
import unnamed.BackgroundHandler;
import unnamed.BackoffPolicy;
import unnamed.BookingHandler;
import unnamed.DisconnectHandler;
import unnamed.ForegroundHandler;
import unnamed.FriendSyncHandler;
import unnamed.GcmSyncHandler;
import unnamed.IdleHandler;
import unnamed.NetworkBroadcastReceiver;
import unnamed.NetworkChangeHandler;
import unnamed.NewMessageHandler;
import unnamed.PingHandler;
import unnamed.ScreenOnHandler;
import unnamed.ServiceInitHandler;
import unnamed.ShutdownHandler;
import unnamed.SystemBroadcastReceiver;
import unnamed.TimestampHandler;
import unnamed.ToastHandler;
import unnamed.UnreadCountHandler;
import unnamed.WakeUpHandler;

public class MessengerService extends BaseService {

	private BackoffPolicy backoffPolicy;
	private NotificationController notificationController;
	private LocalUser localUser;
	private AlarmManager alarmManager;
	/**
	 * Both PendingIntents are built in onCreate, so every method that schedules or cancels alarms
	 * relies on onCreate having run.
	 */
	private PendingIntent reconnectIntent;
	private PendingIntent pingIntent;
	
	public final static String NOTIFICATION_NEED_PING = Actions.messengerService_NOTIFICATION_NEED_PING;
	public final static String NOTIFICATION_SET_RECONNECT_ALARM = Actions.messengerService_NOTIFICATION_SET_RECONNECT_ALARM;

	/**
	 * Set to this in onCreate and returned by getServiceInstance.
	 */
	private MessengerService instance = null;
	/**
	 * reconnectTime is the wall-clock time of the pending reconnect alarm and reconnectDelay is
	 * its delay; cancelReconnect zeroes both.
	 */
	private long reconnectTime = 0;
	private long lastActivityTime = 0;
	private boolean running = true;
	String reconnectReason;

	/**
	 * Wall-clock start of the current ping interval, or 0 when no interval is running.
	 */
	private long pingStartTime = 0;
	private long reconnectDelay = 0;

	/**
	 * Written by PhoneListener and read by ScreenReceiver.checkSOS; it holds only CALL_STATE_IDLE
	 * or CALL_STATE_RINGING.
	 */
	public static int callState = TelephonyManager.CALL_STATE_IDLE;
	BroadcastReceiver networkReceiver = new NetworkBroadcastReceiver(this);
	BroadcastReceiver systemReceiver = new SystemBroadcastReceiver(this);
	
	private PhoneListener phoneListener = new PhoneListener(this);
	
	public MessengerService() {
		
	}

	/**
	 * Static accessors like this let the separate handler classes read and change private state;
	 * this one returns the time it stores.
	 */
	public static long setLastActivityTime(MessengerService service, long time) {
		service.lastActivityTime = time;
		return time;
	}

	public static LocalUser getLocalUser(MessengerService service) {
		return service.localUser;
	}

	public static boolean triggerReconnect(MessengerService service, String reason) {
		return service.reconnect(reason, false);
	}

	public static boolean triggerRestartReconnect(MessengerService service, String reason, boolean flag) {
		return service.restartReconnect(reason, flag);
	}

	public static MessengerService getServiceInstance(MessengerService service) {
		return service.instance;
	}

	/**
	 * Cancelling first clears reconnectDelay, so the reconnect below is not ignored as already
	 * pending, and it then uses the advanced backoff delay.
	 */
	public static boolean advanceAndReconnect(MessengerService service, String reason) {
		service.backoffPolicy.advance();
		service.cancelReconnect();
		return service.reconnect(reason, false);
	}

	public static void startPingTimer(MessengerService service) {
		service.schedulePing();
	}

	/**
	 * Always returns false after clearing running.
	 */
	public static boolean stopRunning(MessengerService service) {
		service.running = false;
		return false;
	}

	public static long getLastActivityTime(MessengerService service) {
		return service.lastActivityTime;
	}

	public static void cancelReconnectAlarm(MessengerService service) {
		service.cancelReconnect();
	}

	public static void cancelPingAlarm(MessengerService service) {
		service.cancelPing();
	}

	public static boolean isRunning(MessengerService service) {
		return service.running;
	}

	public static long getReconnectTime(MessengerService service) {
		return service.reconnectTime;
	}

	public static BackoffPolicy getBackoffPolicy(MessengerService service) {
		return service.backoffPolicy;
	}

	public static void clearReconnectAlarm(MessengerService service) {
		service.cancelReconnect();
	}

	public static void clearPingAlarm(MessengerService service) {
		service.cancelPing();
	}

	public static void restartPingTimer(MessengerService service) {
		service.schedulePing();
	}

	/**
	 * Returns true only when the backoff delay is zero or less and the immediate wakeUp reports
	 * true; when an alarm is scheduled, it returns false.
	 */
	private boolean reconnect(String reason, boolean flag) {
		boolean reconnect = false;
		
		synchronized (this) {
			// A positive reconnectDelay means an alarm is pending, so this request is dropped
			// rather than queued until cancelReconnect clears it.
			if (reconnectDelay > 0) {
				Logger.dev("reconnect ignored already triggerd!: ", reason);
			}else{
				cancelReconnect();
				reconnectDelay = backoffPolicy.nextDelay();
				Logger.dev("reconnect after %s", DateTimeUtils.formatMillis(reconnectDelay));
				if (reconnectDelay <= 0) {
					// cancelReconnect above has zeroed reconnectTime, so an immediate reconnect
					// passes 0 to LocoHelper.
					LocoHelper.getInstance().setReconnectTime(reconnectTime);
					reconnect = LocoHelper.getInstance().wakeUp(reason, flag);
				}else{
					// Example: a delay of 30000 ms at time T sets the alarm for T + 30000. When it
					// fires, onNewIntent sees TYPE_RECONNECT and wakes the connection with the
					// saved reason.
					reconnectTime = System.currentTimeMillis() + reconnectDelay;				
				    alarmManager.set(AlarmManager.RTC_WAKEUP, reconnectTime, reconnectIntent);
					LocoHelper.getInstance().setReconnectTime(reconnectTime);
					Logger.it("Set reconnect alarmed at %s", reconnectTime);
					LogHudManager.getInstance().logDebug("reconnect alarmed at " + DateTimeUtils.formatMillis(reconnectTime));
					if (Config.isDebuggable) {
						NotificationCenter.getInstance().postNotification(LocoHelper.NOTIFICATION_LOCO_STATUS_CHANGED, ConnectionState.DISCONNECTED);
					}
					NotificationCenter.getInstance().notify(NOTIFICATION_SET_RECONNECT_ALARM);
					reconnectReason = reason;
				}
			}
		}
		return reconnect;
	}

	private boolean restartReconnect(String reason, boolean flag) {
		// Resetting the backoff and cancelling any pending alarm lets this start over from the
		// first delay, even while a reconnect is pending.
		running = true;
		backoffPolicy.reset();
		cancelReconnect();
		return reconnect(reason, flag);
	}

	private void cancelPing() {
		alarmManager.cancel(pingIntent);
		// Zeroing the start time makes the next schedulePing begin a full interval.
		pingStartTime = 0;
	}

	//ここでPingを撃っている
	private void schedulePing() {
		// With no login there is nothing to keep alive, so any pending ping alarm is dropped.
		if (!LocoHelper.getInstance().isLoggedIn()) {
			cancelPing();
			return;
		}

		long interval = 1200 * 1000; // 20 minutes 
		try {
			// The interval is the value of getRxBytes() when an activity exists and the screen is
			// on, and of getTxBytes() otherwise; any exception leaves the 20-minute default.
			if( ActivityStatusManager.getInstance().hasActivity() && ScreenReceiver.wasScreenOn()) {
				interval = ConnectionManager.getNetworkConnectivity().getRxBytes();
			}else{ //画面消す
				interval = ConnectionManager.getNetworkConnectivity().getTxBytes();
			}
		} catch (Exception e) { 
		
		}
		
		long currentTime = System.currentTimeMillis();
		long delay = 0;
		long elapsedTime = 0;
		// Keeps one running interval. With a 600000 ms interval started 200000 ms ago, the alarm
		// is set 400000 ms out; after 700000 ms the interval restarts now with delay 0, so the
		// ping fires at once. With no start time, a full interval is scheduled.
		if (pingStartTime > 0) { 
			elapsedTime = (currentTime - pingStartTime); 
			if (elapsedTime > interval){ // ping restart
				pingStartTime = currentTime;
			}else{
				delay = pingStartTime + interval - currentTime; //calculate restart time.
			}
		}else{
			pingStartTime = currentTime;
			delay = interval;
		}

		Logger.dev(LogTag.LOCO, "current ping interval:%s ms, ellapsedTime:%s ms", interval, elapsedTime);
		// Cancelling first leaves only one ping alarm pending.
		alarmManager.cancel(pingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + delay, pingIntent);
	}

	private void cancelReconnect() {
		alarmManager.cancel(reconnectIntent);
		reconnectTime = 0;
		reconnectDelay = 0;
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unauthenticated users and intents without extras, such as a START_STICKY restart with a
		// null intent, are ignored.
		if (!LocalUser.getSharedInstance().isFullyAuthenticated()) {
			return;
		}

		if (intent == null || intent.getExtras() == null) { // when restart from system
			return;
		}

		final String type = intent.getStringExtra("type");
		if (type != null) {
			Logger.i(LogTag.LOCO, type);
			if ("TYPE_RECONNECT".equals(type)) {
				// Clearing reconnectDelay here lets later reconnect requests through once this
				// alarm has fired.
				cancelReconnect();
				CacheManager.getInstance().onReconnect();				
				LocoHelper.getInstance().wakeUp("Reconnect in onNewIntent. reason:" + reconnectReason, false);
			}else if ("TYPE_PING".equals(type)) {
				CacheManager.getInstance().onPing();
				// Handled by the PingHandler that doStart registers; on a first start this runs
				// before doStart, so that handler does not exist yet.
				NotificationCenter.getInstance().notify(NOTIFICATION_NEED_PING);
			}else if ("TYPE_GCM_MSG".equals(type)) {
				CacheManager.getInstance().onGcmMessage();
				String msg = intent.getStringExtra(Actions.msg);
				try {
					// If the GCM payload fails to parse or post, the error is logged and the
					// wake-up is skipped.
					MessengerManager.getInstance().postMessage(PushMessageReceiver.create(ResponseConverter.parseConnectionInfo(msg), MessageType.GCM));
					LocoHelper.getInstance().wakeUp("Received a GCM message", false);					
				} catch (DataException e) {
					Logger.e(e);
				} catch (JSONException e) {
					Logger.e(e);
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		}

	}

	@Override
	public final void doStart(Intent intent, int startId) {
		Logger.i("Received start id " + startId + ": " + intent);
		Logger.d("++ doStartWithAuth");
		Logger.i("++ doStartService %s", getClass().getSimpleName());

		// Runs once per service life through BaseService; an unauthenticated user stops the
		// service before any handler is registered.
		if (!localUser.isFullyAuthenticated()) {
			Logger.w("stop MessengerService. cause of AuthenticationStatus is %s", localUser.getAuthenticationStatus());
			stopSelf();
			return;
		}

		registerNotificationHandler("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED", new NetworkChangeHandler(this));
		registerNotificationHandler("ScreenReceiver.NOTIFICATION_SCREEN_ON", new ScreenOnHandler(this));
		registerNotificationHandler("ScreenReceiver.NOTIFICATION_SCREEN_OFF", new TimestampHandler(this));
		registerNotificationHandler(AlarmReceiver.NOTIFICATION_BECAME_IDLE, new IdleHandler(this));
		
		registerNotificationHandler(AOMPushManager.NOTIFICATION_NEW_MESSAGE, new NewMessageHandler(this));
		registerNotificationHandler(AOMPushManager.NOTIFICATION_SERVICE_UNAVAILABLE, new AomUnavailableHandler(this));
		registerNotificationHandler(AlarmReceiver.NOTIFICATION_WAKE_UP, new WakeUpHandler(this));
		registerNotificationHandler(NOTIFICATION_NEED_PING, new PingHandler(this));
		registerNotificationHandler("ActivityStatusManager.NOTIFICATION_FOREGROUNDED_APPLICATION", new ForegroundHandler(this));
		registerNotificationHandler("ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION", new BackgroundHandler(this));
		registerNotificationHandler(MessengerManager.NOTIFICATION_NEW_FRIEND, new FriendSyncHandler(this));
		registerNotificationHandler(ChatRoomListManager.NOTIFICATION_CHATROOM_LIST_UPDATED, new UnreadCountHandler(this));
		registerNotificationHandler(LocoHelper.NOTIFICATION_PROTOCOLRECEIVED, new ServiceInitHandler(this));
		registerNotificationHandler(LocoHelper.NOTIFICATION_LOCO_LOGIN, new ShutdownHandler(this));
		registerNotificationHandler(LocoHelper.NOTIFICATION_DISCONNECTED, new DisconnectHandler(this));
		registerNotificationHandler(MainTabFragmentActivity.NOTIFICATION_INITIALIZE_COMPLETE, new GcmSyncHandler(this));
		registerNotificationHandler(AlarmReceiver.NOTIFICATION_DO_GETCONF, new BookingHandler(this));
		registerNotificationHandler(LocoHelper.NOTIFICATION_PROTOCOL_DEBUG, new ToastHandler(this));
		// Handlers are registered before the startup reconnect, so events it triggers can reach
		// them; the reconnect starts from a reset backoff.
		restartReconnect("Start up", false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		instance = this;
		backoffPolicy = new BackoffPolicy();
		notificationController = new NotificationController(this);
		localUser = LocalUser.getSharedInstance();

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		Intent reconnectIntentToStartMessengerService = new Intent(this.instance, MessengerService.class); 
    	reconnectIntentToStartMessengerService.putExtra("type", "TYPE_RECONNECT");
    	// Request codes 0 and 1 keep the two PendingIntents distinct, since intents that differ
    	// only in extras count as equal. FLAG_UPDATE_CURRENT refreshes the extras of an existing
    	// PendingIntent.
    	reconnectIntent = PendingIntent.getService(GlobalApplication.getGlobalApplicationContext(), 0, reconnectIntentToStartMessengerService, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	Intent pingIntentToStartMessengerService = new Intent(this.instance, MessengerService.class); 
    	pingIntentToStartMessengerService.putExtra("type", "TYPE_PING");
    	pingIntent = PendingIntent.getService(GlobalApplication.getGlobalApplicationContext(), 1, pingIntentToStartMessengerService, PendingIntent.FLAG_UPDATE_CURRENT);
    	
		// Starts the ping cycle at creation; if LocoHelper is not logged in, it only cancels.
		schedulePing();
		
		if (localUser.isFullyAuthenticated()) {
			Logger.i("registerPush");
			try {
					AOMPushManager.getSharedInstance().wakeupFull();
					if (GCMManager.getInstance().isAvailable()) {
						GCMManager.getInstance().dispose();
					}
			} catch (Throwable e) {
				Logger.e(e);
			} 
		}
		
		BroadcastNotification.getHomeVersionCode();
		 
        TelephonyManager telephonyManager =((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
        // Call-state changes feed the static callState that ScreenReceiver reads.
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			running = false;
			notificationController.clearMessageNotification();
			try {
				TelephonyManager telephonyManager =((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
			    // Stops call-state callbacks; a failure is logged so the rest of shutdown still
			    // runs.
			    telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_NONE);
			} catch (Exception e) {
				Logger.e(e);
			}
			LocoHelper.getInstance().scheduleTask("stopService");
			stopSelf();
		} catch (RejectedExecutionException e) {
			Logger.e(e);
		}
		
	}

	/**
	 * Static nested class, so it reaches the service only through its field.
	 */
	static class PhoneListener extends PhoneStateListener {
		final MessengerService service; 
	
		PhoneListener(MessengerService service) {
			this.service = service;
			// Building the listener, which happens when the service is constructed, resets the
			// shared state to idle.
			MessengerService.callState = TelephonyManager.CALL_STATE_IDLE;		
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
		  switch (state){
		    case TelephonyManager.CALL_STATE_IDLE:
		      MessengerService.callState= TelephonyManager.CALL_STATE_IDLE;
		      break;
		    // An active call is stored as RINGING too, so any non-idle state reads as RINGING.
		    case TelephonyManager.CALL_STATE_OFFHOOK:
		      MessengerService.callState= TelephonyManager.CALL_STATE_RINGING;
		      break;
		    case TelephonyManager.CALL_STATE_RINGING:
		      MessengerService.callState= TelephonyManager.CALL_STATE_RINGING;
		      break;
		    }
		}
	}
}

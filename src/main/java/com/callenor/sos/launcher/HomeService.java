/*
 * An IntentService that carries out requests arriving from the home app, one at a time on its
 * worker thread. startHomeService prepares the cache and points an incoming intent at this class.
 * onHandleIntent switches on the action: it stores a snooze expiry and notifies observers, replies
 * with the push-preview setting, opens alert settings through SplashActivity, or opens a
 * transparent MessageActivity. That last step happens only after canOpenChatRoom confirms the room
 * exists and its one-to-one partner is active.
 */
package com.callenor.sos.launcher;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.message.MessageActivity;
import com.callenor.sos.activity.message.TransparentMessageActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.CacheManager;
import com.callenor.sos.util.NotificationCenter;

import unnamed.ShowAltToastTask;
import unnamed.ShowToastTask;

public class HomeService extends IntentService
{
	
	/**
	 * Extra keys shared with the code that builds these intents; LAUNCH_MESSAGE_ACTIVITY reads all
	 * of them.
	 */
	public static final String EXTRA_SOS_ID = "sosId";
	public static final String EXTRA_SENDER = Actions.sender;
	public static final String EXTRA_MESSAGE = Actions.message;
	public static final String EXTRA_PROFILE_IMAGE_URL = Actions.profileImageUrl;
	public static final String EXTRA_CONTENT_DEFAULT_RESOURCE_ID = Actions.contentDefaultResourceId;
	public static final String EXTRA_CONTENT_URL = Actions.contentUrl;
	
	public static void startHomeService(Context context, Intent intent)
	{
		// The cache is initialized before the service starts so message handling can use it.
		CacheManager.getInstance().initialize();
		// The target is built from the runtime package name plus ".launcher.HomeService", so it
		// only resolves while that name matches where this class lives.
		intent.setClassName(context, context.getPackageName() + ".launcher.HomeService");
		context.startService(intent);
	}
	
	public HomeService()
	{
		this(null);
	}
	
	public HomeService(String name)
	{
		super(name);
	}
	
	private boolean canOpenChatRoom(long sosId)
	{
		// A room that is not found, or a one-to-one room whose owner is null or deactivated, makes
		// this return false after posting a toast. Multi-chat rooms skip the owner check.
		ChatRoom room = ChatRoomListManager.getInstance().findRoom(sosId);
		if (room == null)
		{
			// onHandleIntent runs on a worker thread, so toasts are posted to the main looper.
			Handler handler = new Handler(GlobalApplication.getGlobalApplicationContext().getMainLooper());
			handler.post(new ShowToastTask(this));
			return false;
		}
		if (!room.isMultiChat())
		{
			Friend oneSos = (Friend) room.getMembers().getOwner();
			if (oneSos == null || oneSos.isDeactivated())
			{
				Handler handler = new Handler(GlobalApplication.getGlobalApplicationContext().getMainLooper());
				handler.post(new ShowAltToastTask(this));
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		Logger.dt("intent : %s", intent);
		// Null intents and unknown actions are ignored.
		if (intent != null)
		{
			String action = intent.getAction();
			GlobalApplication appContext = GlobalApplication.getGlobalApplicationContext();
			if ("com.callenor.home.intent.response.SNOOZE".equals(action))
			{
				// Stores −1 when the extra is missing.
				long expiredAt = intent.getLongExtra("EXTRA_EXPIRED_AT", -1L);
				LocalUser.getSharedInstance().setHomeSnoozeExpiredAt(expiredAt);
				NotificationCenter.getInstance().notify("com.callenor.sos.intent.notify.SNOOZE");
			}
			else if ("com.callenor.sos.intent.action.REQUEST_SETTING".equals(action))
			{
				BroadcastNotification.sendPushPreviewSetting();
			}
			else if ("com.callenor.sos.intent.action.GO_ALERT_SETTINGS".equals(action))
			{
				Intent activityIntent = SplashActivity.createLaunchIntent(appContext);
				activityIntent.setAction("com.callenor.sos.intent.action.GO_ALERT_SETTINGS");
				// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(activityIntent);
			}
			else if ("com.callenor.sos.intent.action.LAUNCH_MESSAGE_ACTIVITY".equals(action))
			{
				String sender = intent.getStringExtra(EXTRA_SENDER);
				// A missing sosId arrives as −1 and is still passed to canOpenChatRoom.
				long sosId = intent.getLongExtra(EXTRA_SOS_ID, -1L);
				String message = intent.getStringExtra(EXTRA_MESSAGE);
				String profileImageUrl = intent.getStringExtra(EXTRA_PROFILE_IMAGE_URL);
				String contentUrl = intent.getStringExtra(EXTRA_CONTENT_URL);
				int defaultResourceId = intent.getIntExtra(EXTRA_CONTENT_DEFAULT_RESOURCE_ID, 0);
				
				if (canOpenChatRoom(sosId))
				{
					Intent activityIntent = MessageActivity.createIntent(appContext, sosId, sender, message, profileImageUrl, ChatMessageType.Text, false, contentUrl, defaultResourceId, TransparentMessageActivity.class);
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(activityIntent);
				}
			}
		}
	}
}

/*
 * Static helpers that broadcast this app's state to the package named com.callenor.home and query
 * that package. Chat-related events go through dispatchNotification: it sends to the home package
 * when SignatureUtils.checkKakuSignature passes. Otherwise it sends a badge-count update unless
 * the local user is Korean, and in that last case it sends nothing. Snooze, reply and error events
 * go straight to sendToHome. The push-preview setting is broadcast to any receiver holding the
 * permission. The home package's version code is cached in a static field the first time it is
 * requested.
 */
package com.callenor.sos.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.ChatRoomUnreadCounter;
import com.callenor.sos.util.SignatureUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class BroadcastNotification
{
	
	/**
	 * −200 marks "not yet read"; getHomeVersionCode loads the value when it still holds this.
	 */
	private static int homeVersionCode = -200;
	
	private static void dispatchNotification(Intent intent, String permission)
	{
		if (SignatureUtils.checkKakuSignature()) {
			// send to the home app
			sendToHome(intent, permission);
		}
		else if (!LocalUser.getSharedInstance().isKorean()) {
			// update badge
			int unreadCount = intent.getIntExtra(Actions.unreadMessagesCount, ChatRoomUnreadCounter.getTotalUnreadCount());
			GlobalApplication application = GlobalApplication.getGlobalApplicationContext();
			Intent update = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			update.putExtra("badge_count", unreadCount);
			update.putExtra("badge_count_package_name", "com.callenor.sos");
			update.putExtra("badge_count_class_name", "com.callenor.sos.activity.SplashActivity");
			application.sendBroadcast(update);
		}
	}
	
	private static void sendToHome(Intent intent, String permission)
	{
		GlobalApplication appContext = GlobalApplication.getGlobalApplicationContext();
		if (Config.isDebuggableBuild())
		{
			appContext.sendBroadcast(intent, permission);
		}
		else
		{
			// Release builds restrict delivery to the home package. Debuggable builds skip this
			// and reach any receiver holding the permission. The caller's intent is changed in
			// place.
			intent.setPackage("com.callenor.home");
			appContext.sendBroadcast(intent, permission);
		}
		Logger.dt("Send broadcast %s, %s", intent, permission);
	}
	
	public static void cacheHomeVersionCode()
	{
		// Always re-reads, so calling it directly refreshes a stale cached value.
		homeVersionCode = SignatureUtils.getVersionCode(GlobalApplication.getGlobalApplicationContext(), "com.callenor.home");
	}
	
	public static void sendPushPreviewSetting()
	{
		GlobalApplication appContext = GlobalApplication.getGlobalApplicationContext();
		boolean isEnablePushPreview = LocalUser.getSharedInstance().isPushPreviewEnabled();
		Logger.dt("Send broadcast. isEnablePushPreview:%s", isEnablePushPreview);
		
		Intent intent = new Intent("com.callenor.sos.intent.action.UPDATE_SETTING");
		intent.putExtra(Actions.pushPreview, isEnablePushPreview);
		// Sent directly, not through dispatchNotification, so the signature and locale checks do
		// not apply.
		appContext.sendBroadcast(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
	
	public static int getHomeVersionCode()
	{
		if (homeVersionCode == -200)
		{
			cacheHomeVersionCode();
		}
		
		Logger.d("cached home versionCode : " + homeVersionCode);
		return homeVersionCode;
	}
	
	public static void sendSnoozeRequest()
	{
		Intent intent = new Intent("com.callenor.home.intent.request.SNOOZE");
		Logger.d(intent.toString());
		sendToHome(intent, "com.callenor.home.permission.SNOOZE");
	}
	
	public static void sendUnreadCount(int unreadCount)
	{
		Intent intent = new Intent("com.callenor.sos.intent.action.UNREAD_COUNT");
		intent.putExtra(Actions.unreadMessagesCount, unreadCount);
		dispatchNotification(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
	
	public static void sendChatRoomRead(long sosId)
	{
		Intent intent = new Intent("com.callenor.sos.intent.action.READ_CHAT_ROOM");
		intent.putExtra("sosId", sosId);
		Logger.d(intent.toString());
		dispatchNotification(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
	
	public static void sendLeaveChatRooms(List<Long> sosIds)
	{
		Intent intent = new Intent("com.callenor.sos.intent.action.LEAVE_CHAT_ROOMS");
		long[] longs = new long[sosIds.size()];
		// Unboxes each id, so a null element throws NullPointerException; an empty list sends an
		// empty array.
		for (int i = 0; i < longs.length; i++)
		{
			longs[i] = sosIds.get(i);
		}
		intent.putExtra(Actions.chatIds, longs);
		Logger.d(intent.toString());
		dispatchNotification(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
	
	public static boolean isHomeDefaultLauncher()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		GlobalApplication application = GlobalApplication.getGlobalApplicationContext();
		PackageManager packageManager = application.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// If nothing resolves, or the system chooser (package "android", ResolverActivity) answers
		// because no default is set, the method returns true. Otherwise it is true only when the
		// default home activity belongs to com.callenor.home.
		if (resolveInfo != null && !(resolveInfo.activityInfo.packageName.equals("android") && StringUtils.equals(resolveInfo.activityInfo.name, "com.android.internal.app.ResolverActivity")))
		{
			return StringUtils.equals(resolveInfo.activityInfo.packageName, "com.callenor.home");
		}
		
		return true;
	}
	
	public static void sendUnreadCountResponse()
	{
		// Reads the total at call time, not from any request extras.
		int unreadCount = ChatRoomUnreadCounter.getTotalUnreadCount();
		Intent intent = new Intent("com.callenor.sos.intent.action.RESPONSE_UNREAD_COUNT");
		intent.putExtra(Actions.unreadMessagesCount, unreadCount);
		dispatchNotification(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
	
	public static void sendReplyComplete(long sosId)
	{
		Intent intent = new Intent("com.callenor.sos.intent.action.REPLY_COMPLETE");
		intent.putExtra("sosId", sosId);
		// Goes to sendToHome without the signature check that dispatchNotification applies.
		sendToHome(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
	
	public static void sendBirthdayRoomError()
	{
		Intent intent = new Intent("com.callenor.sos.intent.action.RESPONSE_ERR_ENTER_BIRTHDAYS_MEMBER_ROOM");
		sendToHome(intent, "com.callenor.sos.permission.RECEIVE_NOTIFICATION");
	}
}

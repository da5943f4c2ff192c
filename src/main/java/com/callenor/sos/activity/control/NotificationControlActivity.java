/*
 * Routes a tap on a notification. onResume reads the action extra and sends the user to the main
 * screen, a chosen tab, a map activity or an external URL, and then finishes. If the activity was
 * launched from the recent-apps list, it finishes at once and starts the app's launch intent from
 * onDestroy. If the user is not fully authenticated, nothing is routed and the activity is not
 * finished.
 */
package com.callenor.sos.activity.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.TaskRootActivity;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.activity.maps.MapProvider;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.util.NotificationController;

public class NotificationControlActivity extends Activity {

	/**
	 * Set only for a launch from history. It makes onDestroy start the application intent after
	 * this activity is gone.
	 */
	private boolean redirectPending = false;

	public static final String NOTIFICATION_REDIRECT_CHATROOM = Actions.notificationControlActivity_NOTIFICATION_REDIRECT_CHATROOM;

	public NotificationControlActivity() {
		Logger.d("++ onNew %s %s", getClass().getSimpleName(), hashCode());
	}

	@Override
	public void finish() {
		super.finish();
		Logger.d("-- onFinish %s %s", getClass().getSimpleName(), hashCode());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent splashIntent = getIntent();
		// Launched from the recent apps list: restart the app instead.
		if ((splashIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			redirectPending = true;
			finish();
		} else {
			Logger.d("++ onCreate %s %s", getClass().getSimpleName(), hashCode());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());
		if (redirectPending) {
			startActivity(SplashActivity.makeApplicationIntent());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.d("-- onRestart %s %s", getClass().getSimpleName(), hashCode());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d("-- onResume %s %s", getClass().getSimpleName(), hashCode());

		String type = getIntent().getStringExtra(Actions.action);
		Logger.dt("received type %s", type);

		// Returns without calling finish, so an unauthenticated user stays on this activity.
		if (!LocalUser.getSharedInstance().isFullyAuthenticated()) {
			return;
		}

		final Intent intent = getIntent();
		final NotificationController nc = new NotificationController(this);
		// The message notification is cancelled before any routing happens.
		nc.cancelMessageNotification();
		// Redirects use the foreground activity tracked by ActivityStatusManager when there is
		// one, and this activity otherwise.
		final Activity activity = ActivityStatusManager.getInstance().hasActivity() ? ActivityStatusManager
				.getInstance().getCurrentActivity() : this;

		String action = getIntent().getStringExtra(Actions.action);
		// Defaults to 0 and is only logged.
		long sosId = getIntent().getLongExtra("sosId", 0);

		Logger.dt("current activity %s(%s), %s", activity.getClass().getSimpleName(), activity.hashCode(), action);
		if ("com.callenor.sos.action.ACTION_TYPE_NEW_MESSAGES_NOTIFICATION".equals(action)) {
			// The chat tab is marked as pending before the redirect, so the main screen can open
			// on it.
			MainTabFragmentActivity.setPendingTabChat();
			ActivityController.getInstance();
			ActivityController.redirectMainActivity((Context) activity);
			finish();
		} else if ("com.callenor.sos.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION".equals(action)
				|| "com.callenor.sos.action.ACTION_TYPE_REDIRECT_CHATROOM".equals(action)) {

			MainTabFragmentActivity.setPendingTabRecommendation();

			Intent finalIntent = null;
			Logger.dt("received chatId : %s // currentChatRoomId:%s", sosId, ActivityController.getInstance()
					.getDuration());

			// The message carries the SOS location as "...|latitude|longitude".
			double lat = 0, lng = 0;
			String sosMsg = getIntent().getStringExtra("msg");
			if (sosMsg != null) {
				try {
					// The message is split on a literal "|". For example, "x|12.5|-3.25" gives lat
					// 12.5 and lng -3.25. With too few parts or bad numbers, the exception is
					// ignored and the values not yet parsed stay 0.
					String[] separator = sosMsg.split("\\|");
					lat = Double.parseDouble(separator[1]);
					lng = Double.parseDouble(separator[2]);
				} catch (Exception e) {
				}
			}
			// Truncating 100 times a coordinate to int gives 0 when its absolute value is below
			// 0.01. When both the last known position and the message position are near zero, the
			// Google map is used. Otherwise Google is used if the last position is outside the
			// China region, or if the message has a nonzero position outside it, and Baidu is used
			// in every other case.
			if ((int) (100 * GlobalApplication.last_latitude) == 0 && (int) (100 * GlobalApplication.last_longitude) == 0
					&& (int) (100 * lat) == 0 && (int) (100 * lng) == 0) {
				finalIntent = new Intent(this, GoogleMapActivity.class);
			} else if (!MapProvider.isChinaRegion(GlobalApplication.last_latitude, GlobalApplication.last_longitude)
					|| ((int) (100 * lat) != 0 || (int) (100 * lng) != 0)
					&& !MapProvider.isChinaRegion(lat, lng)) {
				finalIntent = new Intent(this, GoogleMapActivity.class);
			} else {
				finalIntent = new Intent(this, BaiduMapActivity.class);
			}
			// Only the original "msg" extra is passed on, which the map screen receives unparsed.
			finalIntent.putExtra("msg", intent.getStringExtra("msg"));
			// The intent goes through TaskRootActivity.forwardIntentIfNeeded before it is started.
			startActivity(TaskRootActivity.forwardIntentIfNeeded(this, finalIntent));

			finish();
		} else if ("com.callenor.sos.action.ACTION_TYPE_NEW_FRIEND_NOTIFICATION".equals(action)) {
			// Records the tracking event and marks the friends tab as pending. Unlike the other
			// branches, it finishes without redirecting.
			TrackingManager.getInstance().trackEvent("F019", 1, null, null, SubsetType.OMISSION);
			MainTabFragmentActivity.setPendingTabFriends();
			finish();
		} else if ("com.callenor.sos.action.ACTION_LINK_URL".equals(action)) {
			try {
				// If the "url" extra is missing or no activity can handle it, the exception is
				// logged and the user is sent to the main screen instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("url"))));
			} catch (Exception e) {
				Logger.w(e);
				ActivityController.redirectMainActivity((Context) activity);
			}
			finish();
		} else {
			// Any unknown or missing action falls back to the main screen.
			ActivityController.getInstance();
			ActivityController.redirectMainActivity((Context) activity);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.d("-- onStart %s %s", getClass().getSimpleName(), hashCode());
	}

}

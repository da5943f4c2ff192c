/*
 * Popup activity that shows an incoming message over the lock screen. On every resume it rebuilds
 * the message info from the intent extras, and an existing controller may refuse the new data. If
 * both sender and message are blank, it opens the main tab and closes; a non-push message that
 * fails the signature check just closes. Otherwise it creates a push or default controller by
 * message type, swaps the controller when the type changes, and refreshes the layout. A static
 * status flag tracks visibility across instances: onResume sets it Visible, and onCreate, onStop,
 * onDestroy and the first finish set it Invisible.
 */
package com.callenor.sos.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.callenor.sos.activity.ActivityStatus;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.BaseNotification;
import com.callenor.sos.util.NotificationType;
import com.callenor.sos.util.SignatureUtils;

import org.apache.commons.lang.StringUtils;

import unnamed.IncomingInfo;
import unnamed.MessageFinishHandler;
import unnamed.MessageNotificationHandler;
import unnamed.ScreenOffCheckRunnable;

/**
 *  Notice表示用のActivity
 */
public class MessageActivity extends FragmentActivity implements NotificationType {

	/**
	 * Its registered handlers are removed in onDestroy.
	 */
	public BaseNotification notification;
	/**
	 * Activityの状態を取得。
	 */
	protected static ActivityStatus status = ActivityStatus.Invisible;

	/**
	 * Guards super.finish from running more than once.
	 */
	public boolean finished = false;
	protected boolean suppressed = false;
	/**
	 * Set when launched from history; onDestroy then starts the splash screen.
	 */
	protected boolean restartSplash = false;
	/**
	 * Read from the intent only when the data is accepted; true skips the signature check.
	 */
	protected boolean isPushMessage = false;
	/**
	 * False leaves the previous messageInfo and controller untouched for this resume.
	 */
	protected boolean dataAccepted = true;

	/**
	 * Set to this only on the non-history path of onCreate, and passed to every controller call.
	 */
	protected FragmentActivity hostActivity;


	/**
	 * Static, so it reflects whichever instance changed the status last.
	 */
	static public ActivityStatus getStatus() {
		return status;
	}

	private IBaseMessageController controller;

	/**
	 * Replaced on each accepted resume and reset in finish.
	 */
	private IncomingInfo messageInfo = new IncomingInfo();

	@Override
	public boolean isInactive() {
		return isFinishing();
	}

	/**
	 * Replaces any current controller; the caller must then call initLayout2 and onShow on the new
	 * one.
	 */
	private void createController(ChatMessageType chatMessageType,  long chatRoomId){
		MsgShowType type = resolveShowType(chatMessageType, chatRoomId);
		switch (type) {
			case PushMessage:
				controller = new NoticeActivityController();
				break;
			case Default:
			default:
				controller = new DefaultMessageActivityController();
				break;
		}
	}

	/**
	 * Only the type's push flag decides, so this returns PushMessage or Default and nothing else.
	 */
	private MsgShowType resolveShowType(ChatMessageType chatMessageType, long chatRoomId) {
		if (chatMessageType.isPushMessage()) {
			return MsgShowType.PushMessage;
		} else {
			return MsgShowType.Default;
		}
	}

	/**
	 * Writes the extras that onResume reads. fromPackage and contentResourceId are not set here,
	 * so onResume leaves those fields at their IncomingInfo defaults.
	 */
	public  static Intent createIntent(Context context, long chatRoomId,
									   String sender, String message, String profileImageUrl, ChatMessageType chatMessageType,
									   boolean isPushMessage, String contentUrl,
									   int contentDefaultResourceId, Class createActivityClass) {
		Intent intent = new Intent(context, createActivityClass);
		intent.putExtra("isPushMessage", isPushMessage);
		intent.putExtra("EXTRA_CHAT_MESSAGE_TYPE", chatMessageType.getCode());
		intent.putExtra("sosId", chatRoomId);
		intent.putExtra(Actions.sender, sender);
		intent.putExtra(Actions.message, message);
		intent.putExtra(Actions.profileImageUrl, profileImageUrl);
		intent.putExtra(Actions.contentUrl, contentUrl);
		intent.putExtra(Actions.contentDefaultResourceId, contentDefaultResourceId);
		// CLEAR_TOP with SINGLE_TOP sends a new intent to an existing instance on top through
		// onNewIntent instead of creating a second popup; EXCLUDE_FROM_RECENTS keeps the popup out
		// of the recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return intent;
	}


	@Override
	public void finish() {
		// onHide and the info reset run on every call, even after the first, because they come
		// before the finished guard.
		if(controller != null){
			controller.onHide(hostActivity);
		}

		// 一度使用したらリセットしてしまう。
		if (messageInfo != null) {
			messageInfo.reset();
		}

		// A repeat call stops here, after the hide and reset have already run again.
		if (finished) {
            Logger.d("-- already finished %s %s", getClass().getSimpleName(), hashCode());
            return;
        }
        super.finish();
        finished = true;
        status = ActivityStatus.Invisible;
        Logger.d("-- onFinish %s %s", getClass().getSimpleName(), hashCode());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		status = ActivityStatus.Invisible;
		Logger.d("++ onCreate %s %s", getClass().getSimpleName(), hashCode());
		super.onCreate(savedInstanceState);
		// In this branch no notification or controller is created, and the null checks in finish
		// and onDestroy cover that.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			restartSplash = true;
			finish();
		} else {
			notification = new BaseNotification(this);
			notification.register("com.callenor.sos.intent.notify.SNOOZE", new MessageNotificationHandler(this));

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
					.FLAG_TURN_SCREEN_ON); // ロック画面上でも表示し、スクリーンを点灯させる。
			// Posts ScreenOffCheckRunnable to this thread's looper, to run 700 ms later.
			new Handler().postDelayed(new ScreenOffCheckRunnable(this), 700);

			hostActivity = this;
			notification.register("NOTIFICATION_FINISH_TRANSPARENTPOPUP", new MessageFinishHandler(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        Logger.d("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());
		status = ActivityStatus.Invisible;
		// Null when the activity was launched from history.
		if (notification != null) {
			notification.unregisterAll();
		}
		if (restartSplash) {
			startActivity(SplashActivity.makeApplicationIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d("++ onNewIntent %s %s", getClass().getSimpleName(), hashCode());
		// onResume follows onNewIntent, so storing the new intent here makes onResume read its
		// extras instead of the original ones.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		status = ActivityStatus.Visible;

		// reset
		Logger.d("redraw");
		Intent intent = getIntent();
		IncomingInfo incomingInfo = new IncomingInfo();
		// A missing id gives 0, which handleMessageClick treats as no open room.
		incomingInfo.chatRoomId = intent.getLongExtra("sosId", 0); // default 0
		// A missing type falls back to Text.
		incomingInfo.messageType = ChatMessageType.fromValue(getIntent().getIntExtra("EXTRA_CHAT_MESSAGE_TYPE",
				ChatMessageType.Text
				.getCode()));
		// Each field is set only when its extra is present, otherwise it keeps the fresh
		// IncomingInfo default.
		if (intent.hasExtra(Actions.sender)) {
			incomingInfo.sender = intent.getStringExtra(Actions.sender);
		}
		if (intent.hasExtra(Actions.message)) {
			incomingInfo.message = intent.getStringExtra(Actions.message);
		}
		if(intent.hasExtra(Actions.profileImageUrl)){
			incomingInfo.profileImageUrl = intent.getStringExtra(Actions.profileImageUrl);
		}
		if (intent.hasExtra(Actions.contentUrl)) {
			incomingInfo.contentUrl = intent.getStringExtra(Actions.contentUrl);
		}
		if (intent.hasExtra(Actions.contentDefaultResourceId)){
			incomingInfo.contentDefaultResourceId = intent.getIntExtra(Actions.contentDefaultResourceId,0);
		}
		if (intent.hasExtra(Actions.fromPackage)) {
			incomingInfo.fromPackage = intent.getStringExtra(Actions.fromPackage);
		}
		if (intent.hasExtra(Actions.contentResourceId)) {
			incomingInfo.contentResourceId = intent.getIntExtra(Actions.contentResourceId, 0);
		}

		Logger.d("setIntentData" + " chatroomID : %s     message : %s", (long) incomingInfo.chatRoomId, (String)
				incomingInfo.message);

		if (controller != null) {
            // すでにコントローラがある場合、IntentのデータのチェックをしてからtrueならIntent dataを上書きする。
            if (!controller.acceptsIntentData(incomingInfo)) {
                dataAccepted = false;
                Logger.d("-- return( intent data not reloaded )");
            } else {
                // The push flag changes only together with accepted data, so it always matches
                // messageInfo.
                isPushMessage = intent.getBooleanExtra("isPushMessage", false);
                messageInfo = incomingInfo;
                dataAccepted = true;
            }
        } else {
            // 初回の起動時にはコントローラがないため、そのままデータを採用する。
			isPushMessage = intent.getBooleanExtra("isPushMessage", false);
            messageInfo = incomingInfo;
            dataAccepted = true;
        }

		// isWhitespace is false for null, so this branch runs only for sender and message values
		// that are empty or whitespace.
		if (messageInfo == null || (StringUtils.isWhitespace(messageInfo.sender) && StringUtils.isWhitespace(
				messageInfo.message))) {
			startActivity(MainTabFragmentActivity.getLaunchIntent(getApplicationContext()));
			finish();
			return;
		}

		// Push messages skip the signature check; any other message closes the popup when the
		// check fails.
		if (!isPushMessage && !SignatureUtils.checkKakuSignature()) {
			finish();
			return;
		}

		// Runs after the blank and signature checks, so rejected data can still close the popup on
		// those grounds.
		if (!dataAccepted) {
			return;
		}

		if (controller == null) {
			// presenterがまだ作られていなければ生成
			createController(messageInfo.messageType, messageInfo.chatRoomId);
			controller.initLayout2(hostActivity,messageInfo);// 受け入れられれば、レイアウトを触る。
			controller.onShow(hostActivity);
		} else {
			// すでにpresenterが生成されているなら、レイアウトだけ再設定する。
			MsgShowType type = resolveShowType(messageInfo.messageType, messageInfo.chatRoomId);
			// A type change rebuilds the whole layout; refreshLayout then runs in both cases.
			if (type != controller.getShowType()) {
				createController(messageInfo.messageType, messageInfo.chatRoomId);
				controller.initLayout2(hostActivity,messageInfo);// 受け入れられれば、レイアウトを触る。
				controller.onShow(hostActivity);
			}
			controller.refreshLayout(hostActivity,messageInfo);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the shared status changes here; the controller is left in place for the next
		// resume.
		status = ActivityStatus.Invisible;
	}

}

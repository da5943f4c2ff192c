/*
 * Shared base for the message popup controllers. It makes the window fullscreen, accepts all
 * incoming data by default, and on hide sends the task to the back unless keepTask is set, then
 * dismisses any open dialog. handleMessageClick routes a tapped message: if the message's chat
 * room already has a ready activity, the popup just closes. Otherwise a text message opens its
 * chat room with the message text carried over, and any other type opens its content URL when one
 * is given. Both of those paths cancel the message notification and close the popup.
 */
package com.callenor.sos.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.NotificationController;

import org.apache.commons.lang.StringUtils;

import unnamed.IncomingInfo;

/**
 * MessageActivity のコントローラ.
 */
public abstract class BaseMessageController implements IBaseMessageController {

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
	 */
	public static void setBannerVisible(FragmentActivity targetActivity, boolean visible) {
		if (visible) {
			targetActivity.findViewById(R.id.layout).setVisibility(View.VISIBLE);
		} else {
			targetActivity.findViewById(R.id.layout).setVisibility(View.GONE);
		}
	}

	public void handleMessageClick(Activity open, IncomingInfo messageInfo) {
		// A room id of 0 or less is never looked up; MessageActivity stores 0 when the intent has
		// no room id.
		if ((messageInfo.chatRoomId > 0 && ActivityController.getInstance().isActivityReady(messageInfo.chatRoomId))) {
			// すでに開かれているのでしまう。
			open.finish();
		} else {
			if (messageInfo.messageType == ChatMessageType.Text) {
				// The chat room id from the message is the target of the redirect intent.
				Intent intent = IntentManager.createNotificationIntent(open, "com.callenor.sos.action.ACTION_TYPE_REDIRECT_CHATROOM", messageInfo.chatRoomId);
				intent.putExtra("msg", messageInfo.message); // 引き継ぎ
				open.startActivity(intent);

				// Notificationは取り消す。
				new NotificationController(open).cancelMessageNotification();
				open.finish();
			} else {
				// A non-text message with a blank URL starts nothing; it only cancels the
				// notification and closes.
				if (!StringUtils.isBlank(messageInfo.contentUrl)) {
					Intent intent = IntentManager.createSosNotificationIntent(open, "com.callenor.sos.action.ACTION_LINK_URL");
					intent.putExtra("url", messageInfo.contentUrl);
					open.startActivity(intent);
				}
				new NotificationController(open).cancelMessageNotification();
				open.finish();
			}
		}
	}

	/**
	 * When false, onHide moves the whole task to the back, not just this activity.
	 */
	public boolean keepTask = false;

	/**
	 * Dismissed by onHide when non-null.
	 */
	public AlertDialog dialog;

	@Override
	public void initLayout2(FragmentActivity activity, IncomingInfo messageInfo) {
		// Subclasses call this first, so the fullscreen flag is set before they call
		// setContentView.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean acceptsIntentData(IncomingInfo messageInfo) {
		// Returning true lets MessageActivity replace its stored info on every resume.
		return true;
	}

	/**
	 * Final and empty, so subclasses cannot hook into the show step.
	 */
	@Override
	public final void onShow(FragmentActivity activity) {
	}

	@Override
	public final void onHide(FragmentActivity activity) {
		if (!keepTask) {
			// Passing true moves the task back even when this activity is not the task root.
			activity.moveTaskToBack(true);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

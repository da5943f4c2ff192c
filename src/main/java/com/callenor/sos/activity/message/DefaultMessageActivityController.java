/*
 * Builds the generic message popup. It inflates the default layout and shows a line made of the
 * sender's name followed by a fixed "sent you a message" string. It wires the open and close
 * buttons to their listeners. The sender comes from the message text, split on '|': field 0 is a
 * friend id, which is looked up in FriendManager. If a friend is found, their name is used,
 * otherwise field 3. Because getShowType returns Default, MessageActivity keeps this controller
 * across resumes for as long as the type stays Default.
 */
package com.callenor.sos.activity.message;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.HwManager;

import org.apache.commons.lang.StringUtils;

import unnamed.IncomingInfo;
import unnamed.MessageCloseClickListener;
import unnamed.MessageGoViewClickListener;

public class DefaultMessageActivityController extends BaseMessageController {

	@Override
	public MsgShowType getShowType() {
			return MsgShowType.Default;
	}

	private Button openButton;
	private Button closeButton;
	protected Button primaryButton;
	protected Button secondaryButton;
	private TextView messageView;
	protected TextView senderView;

	@Override
	public void initLayout2(FragmentActivity activity, IncomingInfo messageInfo) {
		super.initLayout2(activity, messageInfo);
		Logger.dt("DefaultMessageActivityController::initLayout()       info.chatRoomId : %s    info.message : %s", messageInfo
				.chatRoomId, messageInfo.message);
		activity.setContentView(R.layout.activity_message_default);
		if (activity instanceof TransparentMessageActivity){
			((RelativeLayout) activity.findViewById(R.id.activity_message_layout)).setBackgroundColor(Color.TRANSPARENT);
		}
		senderView = (TextView) activity.findViewById(R.id.message_activity_sender_from);
		messageView = (TextView) activity.findViewById(R.id.message_activity_message);
		openButton = (Button) activity.findViewById(R.id.message_activity_button_open);
		closeButton = (Button) activity.findViewById(R.id.message_activity_button_close);
		// The open and close buttons swap their primary and secondary roles depending on SDK
		// level; close is primary on HONEYCOMB and above.
		if (HwManager.getInstance().getSdkVersionCode() >= Build.VERSION_CODES.HONEYCOMB) {
			primaryButton = closeButton;
			secondaryButton = openButton;
		} else {
			primaryButton = openButton;
			secondaryButton = closeButton;
		}
		senderView.setVisibility(View.VISIBLE);

		// Starts empty, so if the split fails before any assignment, the whitespace check below
		// substitutes the unknown-sender text.
		String from = "";
		try {
			// message は | 区切りで、先頭が送信者のID
			String[] accountInfo = messageInfo.message.split("\\|");
			// The id is stored before parsing. For example, message "abc" makes Long.valueOf
			// throw, the exception is caught, and "abc" is shown as the sender.
			from = accountInfo[0];
			Friend sender = FriendManager.getInstance().findFriend(Long.valueOf(from));
			if (sender != null) {
				from = sender.getName();
			} else {
				// For example, "42|x|y|Bob" with no friend 42 gives "Bob". With fewer than four
				// fields the index throws, and from keeps the id string.
				from = accountInfo[3];
			}
		} catch (Exception ignore) {
		}

		// isWhitespace is true for "" and for whitespace-only text, so an empty sender field also
		// becomes the unknown-sender text.
		if (StringUtils.isWhitespace(from)) {
			from = activity.getString(R.string.unknown_sender);
		}
		// The visible line is the sender followed directly by the send_you_a_message string.
		senderView.setText(new StringBuilder(String.valueOf(from)).append(activity.getString(R.string.send_you_a_message)).toString());
		openButton.setOnClickListener(new MessageGoViewClickListener(this, messageInfo, activity));
		closeButton.setOnClickListener(new MessageCloseClickListener(this, activity));
	}


	/**
	 * メッセージの表示状態を元に戻す。
	 */
	@Override
	public void refreshLayout(FragmentActivity activity,IncomingInfo messageInfo) {
		// Only makes the sender line visible again; its text is not rebuilt from the new info.
		if (senderView != null && messageView != null) {
			senderView.setVisibility(View.VISIBLE);// senderビューを再表示する。
		}
	}
}

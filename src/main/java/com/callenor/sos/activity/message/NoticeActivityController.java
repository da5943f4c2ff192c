/*
 * Builds the push notice popup. It inflates the notice layout, shows the sender and message text,
 * wires the open and close listeners, and tries to show an avatar from the profile image URL. The
 * avatar is first looked up synchronously through ImageMemCache under category "company" with no
 * resize. On a hit it is shown right away; otherwise the avatar is hidden, dataFallback is set,
 * and, if the URL is not blank, CompanyLogoLoadTask is started with it. refreshLayout re-sets both
 * texts when the same controller receives new data.
 */
package com.callenor.sos.activity.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;
import com.callenor.sos.thumbnailcache.ImageMemCache;

import org.apache.commons.lang.StringUtils;

import unnamed.CompanyLogoLoadTask;
import unnamed.IncomingInfo;
import unnamed.NoticeCloseClickListener;
import unnamed.NoticeGoViewClickListener;
import unnamed.NoticeLayoutPreDrawListener;

public class NoticeActivityController extends BaseMessageController {
	@Override
	public MsgShowType getShowType() {
		return MsgShowType.PushMessage;
	}

	protected TextView messageView;
	private TextView unusedView;
	private ImageView avatarView;
	private TextView senderView;
	private Button openButton;
	private Button closeButton;
	protected Button primaryButton;
	protected Button secondaryButton;
	/**
	 * Set true in initLayout2 when no usable cached bitmap was found.
	 */
	public boolean dataFallback;

	/**
	 * Static accessor for the private avatar view, for classes that hold this controller, such as
	 * the pre-draw listener and the load task, which both receive this.
	 */
	public static ImageView getAvatarView(NoticeActivityController controller) {
		return controller.avatarView;
	}

	@Override
	public void initLayout2(FragmentActivity activity, IncomingInfo messageInfo) {
		super.initLayout2(activity,messageInfo);
		Logger.dt("NoticeActivityController::initLayout()" + "    info.message : %s",
				messageInfo.message);
		activity.setContentView(R.layout.activity_message_notice);
		if (activity instanceof TransparentMessageActivity){
			((RelativeLayout) activity.findViewById(R.id.activity_message_layout)).setBackgroundColor(Color.TRANSPARENT);
		}
		messageView = (TextView) activity.findViewById(R.id.message_activity_message_text_view);
		// Looked up only so that refreshLayout can check it, together with messageView, to confirm
		// the layout was built.
		unusedView = (TextView) activity.findViewById(R.id.message_activity_message);
		senderView = (TextView) activity.findViewById(R.id.message_activity_sender);
		avatarView = (ImageView) activity.findViewById(R.id.message_activity_avatar);

		openButton = (Button) activity.findViewById(R.id.message_activity_button_open);
		closeButton = (Button) activity.findViewById(R.id.message_activity_button_close);

		if (HwManager.getInstance().getSdkVersionCode() >= Build.VERSION_CODES.HONEYCOMB) {
			primaryButton = closeButton;
			secondaryButton = openButton;
		} else {
			primaryButton = openButton;
			secondaryButton = closeButton;
		}
		messageView.setVisibility(View.VISIBLE);
		senderView.setText(messageInfo.sender);
		messageView.setText(messageInfo.message);
		openButton.setOnClickListener(new NoticeGoViewClickListener(this, messageInfo,activity));
		closeButton.setOnClickListener(new NoticeCloseClickListener(this,activity));

		// The listener receives this controller and is called before each draw of the avatar's
		// view tree.
		avatarView.getViewTreeObserver().addOnPreDrawListener(new NoticeLayoutPreDrawListener(this));

		Bitmap bitmap = null;
		// A blank URL skips both the cache lookup and the background load, leaving the avatar
		// hidden.
		if (!StringUtils.isBlank(messageInfo.profileImageUrl)) {
			ImageLoaderGroup group = new ImageLoaderBuilder(null, messageInfo.profileImageUrl).category("company")
					.withoutResize().build();
			bitmap = ImageMemCache.getInstance().loadFromFile(group.url, group.category, true, group.width, group
					.height, group.resize);
		}
		// A recycled bitmap cannot be drawn, so it is handled like a cache miss.
		if (bitmap != null && !bitmap.isRecycled()) {
			avatarView.setImageBitmap(bitmap);
			avatarView.setVisibility(View.VISIBLE);
		} else {
			dataFallback = true;
			avatarView.setVisibility(View.GONE);

			if (!StringUtils.isBlank(messageInfo.profileImageUrl)){
				new CompanyLogoLoadTask(this,null).execute(messageInfo.profileImageUrl);
			}
		}
	}

	@Override
	public void refreshLayout(FragmentActivity activity, IncomingInfo messageInfo) {
		// Both views are assigned together in initLayout2, so this check skips the refresh until
		// the layout exists. The avatar is not reloaded.
		if(messageView != null && unusedView != null){
			senderView.setText(messageInfo.sender);
			messageView.setText(messageInfo.message);
			messageView.setVisibility(View.VISIBLE);
		}
	}
}

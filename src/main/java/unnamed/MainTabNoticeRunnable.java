/*
 * Shows the cached popup notice once the local user is fully authenticated and not snoozed. The
 * notice is a JSON string with type, title and content. A malformed or incomplete notice is marked
 * shown and dropped. Otherwise a non-cancelable dialog is built whose buttons depend on the type,
 * and each button records the outcome on the local user.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.Cache;
import com.callenor.sos.util.MyAlertDialog;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabNoticeRunnable implements Runnable {

	final MainTabFragmentActivity activity;

	public MainTabNoticeRunnable(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		if (MainTabFragmentActivity.getLocalUser(activity).isHomeSnoozed() || !MainTabFragmentActivity.getLocalUser(activity).isFullyAuthenticated()) {
			return;
		}

		// ポップアップ情報が存在する場合はポップアップ表示を行う
		String message = Cache.getInstance().getPopupNotice();
		// A null, empty or whitespace-only cache value shows nothing and leaves the notice flags
		// unchanged.
		if (!StringUtils.isBlank(message)) {
			// JSONデータから必要項目を取り出して表示するポップアップを決定する
			String getTitle;
			String getType;
			String getContent;

			try {
				// getString throws JSONException when a key is missing, so a notice lacking type,
				// title or content also takes the catch path.
				JSONObject json = new JSONObject(message);
				getType = json.getString(Actions.type);
				getTitle = json.getString(Actions.title);
				getContent = json.getString(Actions.content);
			} catch (JSONException e) {
				Logger.w(e);// コンテンツがJSONフォーマットでない場合
				MainTabFragmentActivity.getLocalUser(activity).setPopupNoticeShown(true); // お知らせを表示しない(再表示されないようにも設定する)
				return;
			}

			// Only type and content are checked here; an empty or blank title still produces a
			// dialog.
			if (StringUtils.isWhitespace(getType) || StringUtils.isWhitespace(getContent)) {
				MainTabFragmentActivity.getLocalUser(activity).setPopupNoticeShown(true); // お知らせを表示しない(再表示されないようにも設定する)
				return;
			}

			final MyAlertDialog builder = new MyAlertDialog(MainTabFragmentActivity.getFragmentActivity(activity));
			// The dialog is not cancelable, so it closes only through a button, and that button's
			// listener records the outcome.
			builder.setCancelable(false);
			builder.setCallback(new MainTabNoticeDismissListener(this));
			builder.setView(MainTabFragmentActivity.createTabIndicator(activity, getTitle, getContent));

			// Type B gets settings and cancel; type A and other types get only an OK
			// button.
			if (Actions.A.equals(getType)) {
				builder.setPositiveButton(R.string.button_edit_ok,
						new NoticeOkClickListener(this));
			} else if (Actions.B.equals(getType)) {
				builder.setPositiveButton(R.string.button_edit_settings,
						new NoticeSettingsClickListener(this)).
						setNegativeButton(R.string.button_edit_cancel,
								new NoticeCancelClickListener(this));
			} else {
				builder.setPositiveButton(R.string.button_edit_ok,
						new NoticeOkClickListener(this));
			}

			// ダイアログを表示する
			builder.show();
		}
	}
}

package unnamed;

import android.content.Context;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AppListManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;

/**
 * 端末にインストールされているアプリケーション一覧を送信するタスクです。
 */
public final class SubmitRequestTask extends TraceableCallable {

	/**
	 * 端末のアプリケーション情報を取得する {@code AppListManager} です。
	 */
	final AppListManager loginManager;

	/**
	 * 自分のアカウント情報です。
	 */
	final LocalUser user;

	/**
	 * アプリケーションのコンテキストです。
	 */
	final Context context;

	/**
	 * 任意の {@code AppListManager}、{@code LocalUser}、{@code Context} を処理対象とした
	 * {@code SubmitRequestTask} を生成します。
	 * @param loginManager 処理対象の {@code AppListManager}
	 * @param user 処理対象の {@code LocalUser}
	 * @param context アプリケーションのコンテキスト
	 */
	public SubmitRequestTask(AppListManager loginManager, LocalUser user, Context context) {
		this.loginManager = loginManager;
		this.user = user;
		this.context = context;
	}

	/**
	 * 送信が必要な場合は端末にインストールされているアプリケーションの一覧をサーバに送信し、
	 * そうでない場合は更新通知を発行します。
	 */
	@Override
	public final Object call() {

		// The checks short-circuit, so migrateLegacyFile runs only when the target has text and
		// isLastModified is false. A null, empty or whitespace-only target forces a send.
		if (StringUtils.isBlank(this.user.getChattingTarget())
				|| this.user.isLastModified()
				|| AppListManager.migrateLegacyFile(this.loginManager)) {

			DataManager.postInstalledApps(
					new ChatLogFetchJob(this, HttpReqData.forNoRequest().clearLooper()),
					AppListManager.buildAppsJson(this.loginManager),
					AppListManager.getLastResult(this.loginManager));
		} else {
			// Nothing is sent on this path; only appUpdatedAction is announced.
			final NotificationCenter notificationCenter = NotificationCenter.getInstance();
			notificationCenter.notifyLater(AppListManager.appUpdatedAction);
		}

		return null;
	}
}

package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.util.IntentManager;

/**
 * 共有画面を開くための Runnable です。
 */
public final class OpenNoticeListener implements Runnable {

	/**
	 * ユーザ情報を保持する {@code AuthManager} です。
	 */
	final AuthManager authManager;

	/**
	 * 画面遷移に使うコンテキストです。
	 */
	final Context context;

	/**
	 * 指定された {@code AuthManager} と {@code Context} から
	 * {@code OpenNoticeListener} を作成します。
	 * @param authManager ユーザ情報を保持する {@code AuthManager}
	 * @param context 画面遷移に使うコンテキスト
	 */
	public OpenNoticeListener(AuthManager authManager, Context context) {
		this.authManager = authManager;
		this.context = context;
	}

	/**
	 * 共有画面を開きます。
	 */
	@Override
	public final void run() {
		// The event is recorded before the share screen is attempted, so it counts even when no
		// activity can handle the share intent.
		final TrackingManager tracker = TrackingManager.getInstance();
		tracker.trackEventWithMap("A006", 1, null, SubsetType.OMISSION);
		try {
			// With no app to receive the intent, the exception is only logged and the tap does
			// nothing.
			this.context.startActivity(IntentManager.createDefaultShareIntent());
		} catch (final ActivityNotFoundException e) {
			Logger.w(e);
		}
	}
}

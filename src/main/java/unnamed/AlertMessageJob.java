/*
 * Handles a parsed HTTP response by showing an error dialog. The title is a fixed string resource,
 * the message is the response's message value, and the job's retry action is passed to the dialog
 * along with the request-auth-number and cancel labels.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

final class AlertMessageJob extends HttpJobExecutor<ConnectionInfo> {

	final FindAuthenticationNumberClickListener host;
	/**
	 * Built once per job from this instance and handed to every dialog this job shows.
	 */
	Runnable retryAction = new AlertMessageRetryRunnable(this);

	AlertMessageJob(FindAuthenticationNumberClickListener parent, HttpReqData data) {
		super(data);
		host = parent;
	}

	@Override
	public final boolean onParsed(ConnectionCallback callback) throws CommonReadableException {
		ConnectionInfo info = (ConnectionInfo) callback;
		String title = host.activity.getString(R.string.text_common_title_error);
		String message = (String) info.getRawValue(Actions.message);// エラー情報を取得する

		// アラートダイアログの表示
		host.activity.notificationController.createCustomDialog(title, message, retryAction, null,
				host.activity.getString(R.string.button_req_auth_num),
				host.activity.getString(R.string.button_cancel));

		// Returns true for every parsed response, whatever message value it carried.
		return true;
	};
}

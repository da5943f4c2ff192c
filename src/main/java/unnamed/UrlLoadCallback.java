/*
 * Overrides three hooks of the base request handler: handleSuccess shows the body, onFailedMessage
 * adds the error dialog after the base's own handling, and onComplete runs the base completion
 * before enqueueShowDialog.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.BaseWebViewActivity;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.util.CustomErrorDialog;

/**
 * Receives a page fetched for a web view screen: the page is shown in the screen's WebView, a
 * failure shows the default error; the waiting dialog goes away either way.
 */
public class UrlLoadCallback extends HttpRequestHandler {
	final BaseWebViewActivity activity;

	public UrlLoadCallback(BaseWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected boolean handleSuccess(Message msg) {
		if (activity.webView != null && msg.obj != null) {
			// The body is loaded as UTF-8 HTML with requestInfo as the base URL, so relative links
			// resolve against it; a missing web view or body skips the load but still returns
			// true.
			activity.webView.loadDataWithBaseURL(requestInfo, String.valueOf(msg.obj), "text/html", "UTF-8", null);
		}
		return true;
	}

	@Override
	protected boolean onFailedMessage(Message msg) {
		super.onFailedMessage(msg);
		CustomErrorDialog.showDefaultError();
		return true;
	}

	@Override
	protected void onComplete(Message msg) {
		super.onComplete(msg);
		activity.notificationController.enqueueShowDialog();
	}
}

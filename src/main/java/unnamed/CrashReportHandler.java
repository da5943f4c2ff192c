/*
 * Completion handler for a crash-report request. Both the success and failure hooks return false.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;

class CrashReportHandler extends HttpRequestHandler {
	final SendCrashReportListener owner;
	private final Runnable runnable;

	CrashReportHandler(SendCrashReportListener owner, HttpReqData reqData, Runnable runnable) {
		super(reqData);
		this.owner = owner;
		this.runnable = runnable;
	}

	@Override
	public final boolean onSuccess(Message message) {
		return false;
	}

	@Override
	public final boolean onFailure(Message message) {
		return false;
	}

	@Override
	protected final void onComplete(Message message) {
		// A null runnable is skipped. A non-null one runs before the base class's completion
		// logic.
		if(runnable != null)
			runnable.run();
		super.onComplete(message);
	}
}

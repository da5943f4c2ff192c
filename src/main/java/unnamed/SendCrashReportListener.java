/*
 * On click, joins the in-memory log lines with newlines and sends them through
 * DataManager.sendLogs. The handler passed with them runs the optional follow-up when the request
 * completes. The same text also goes to Logger.dev, and any exception on the way is logged as an
 * error.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.callenor.sos.application.CrashHandler;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;

public class SendCrashReportListener implements DialogInterface.OnClickListener {
	private final Runnable runnable;

	public SendCrashReportListener(Runnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			String errorLog = TextUtils.join("\n", CrashHandler.getMemoryLogs());
			// The runnable is not called here; it goes to the handler and runs from its
			// onComplete.
			DataManager.sendLogs(new CrashReportHandler(this, HttpReqData.forDefault(), runnable), errorLog);
			Logger.dev(errorLog);
		}
		catch (Exception e) {
			Logger.e(e);
		}
	}
}

/*
 * Dialog click listener that gathers the in-memory log lines, sends them as one newline-joined
 * text through the data manager, and passes the completion action to the request handler so it
 * runs when the request finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.callenor.sos.application.CrashHandler;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;

public class CrashReportClickListener
implements DialogInterface.OnClickListener
{
	private final Runnable onDone;
	
	public CrashReportClickListener(final Runnable onDone)
	{
		this.onDone = onDone;
	}
	
	@Override
	public void onClick(final DialogInterface dialogInterface, final int n)
	{
		try
		{
			// Example: entries a and b become a, a newline, then b; an empty log list gives an
			// empty string.
			final String join = TextUtils.join("\n", CrashHandler.getMemoryLogs());
			DataManager.sendLogs(new CrashReportRequestHandler(this, HttpReqData.forDefault(), this.onDone), join);
			Logger.dev(join);
		}
		catch (Exception ex)
		{
			Logger.e(ex);
		}
	}
}

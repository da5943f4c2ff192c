/*
 * HTTP request handler for the log upload that treats success and failure alike and only runs an
 * optional completion action when the request finishes.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;

class CrashReportRequestHandler extends HttpRequestHandler
{
	final CrashReportClickListener outer;
	private final Runnable onFinish;
	
	CrashReportRequestHandler(final CrashReportClickListener outer, final HttpReqData httpReqData, final Runnable onFinish)
	{
		super(httpReqData);
		this.outer = outer;
		this.onFinish = onFinish;
	}
	
	@Override
	public final boolean handleSuccess(Message message)
	{
		// Both outcomes return false; no result-specific handling is done here.
		return false;
	}
	
	@Override
	public final boolean handleFailure(Message message)
	{
		return false;
	}
	
	@Override
	protected final void handleFinish(Message message)
	{
		// The completion action runs before the base class's own finish handling.
		if (this.onFinish != null)
		{
			this.onFinish.run();
		}
		super.handleFinish(message);
	}
}

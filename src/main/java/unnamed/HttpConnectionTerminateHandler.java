/*
 * Handler on a given Looper that logs any message it receives and then clears the given
 * connection's active state through HttpConnection.clearActive.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callenor.sos.data.HttpConnection;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;

public final class HttpConnectionTerminateHandler extends Handler {
	final HttpConnection connection;

	public HttpConnectionTerminateHandler(HttpConnection con, Looper looper) {
		super(looper);
		this.connection = con;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.dt("termincateHandler get message %s", msg);
		Logger.d(LogTag.EMBEDDED_EMOTICON_DOWNLOAD, "termincateHandler get message :" + msg);

		// Runs for every message whatever its what or arguments, so posting any message ends the
		// connection's active state.
		HttpConnection.clearActive(connection);
	}
}

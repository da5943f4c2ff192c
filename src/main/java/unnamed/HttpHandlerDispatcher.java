/*
 * Handler bound to a chosen Looper that forwards every message to an HttpHandler's
 * handleBackground, so that work runs on that Looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callenor.sos.data.HttpHandler;

public final class HttpHandlerDispatcher extends Handler {
	final HttpHandler handler;

	public HttpHandlerDispatcher(HttpHandler httpHandler, Looper looper) {
		super(looper);
		handler = httpHandler;
	}

	@Override
	public final void handleMessage(Message msg) {
		handler.handleBackground(msg);
	}
}

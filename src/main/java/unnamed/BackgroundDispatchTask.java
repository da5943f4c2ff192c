/*
 * Wraps one Message and an HttpHandler so that the handler's handleBackground runs later, on
 * whichever thread executes this Runnable.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.log.Logger;

public final class BackgroundDispatchTask implements Runnable {
	final HttpHandler handler;
	final Message message;
	
	public BackgroundDispatchTask(HttpHandler handler, Message m){
		this.handler = handler;
		this.message = m;
	}

	@Override
	public final void run() {
		Logger.it("Called by in MainThread, will be run in background %s", message);
		handler.handleBackground(message);
	}
}

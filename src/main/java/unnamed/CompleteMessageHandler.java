/*
 * Supplies an HttpHandler whose background step ignores every message.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpHandler;

public class CompleteMessageHandler extends HttpHandler {

	@Override
	public void handleBackground(Message m) {
		
	}

}

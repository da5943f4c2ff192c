/*
 * Supplies an HttpHandler whose background step returns without acting on the message.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpHandler;

public class ProgressMessageHandler extends HttpHandler {

	@Override
	public void handleBackground(Message message) {
		
	}

}

/*
 * Supplies an HttpHandler whose handleBackground returns at once without using the message.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpHandler;

/**
 * 默认的消息处理
 *
 */
public class DefaultMessageHandler extends HttpHandler {

	@Override
	public void handleBackground(Message message) {
	}

}

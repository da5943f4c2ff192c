/*
 * Notification handler that runs BookingExecutor.executor(1) for each message it receives,
 * whatever the message holds.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.net.BookingExecutor;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class BookingHandler implements NotificationHandler {

    public BookingHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        BookingExecutor.executor(1);
    }

    final MessengerService service;
}

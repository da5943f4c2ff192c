/*
 * Shows the stop-messenger-service error message, then stops MessengerService through the
 * application context.
 */
package unnamed;

import android.content.Intent;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.MessageDispatcher;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationController;

public class StopServiceTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    public StopServiceTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    @Override
    public void perform() {
        try {
            // The stop is issued right after the show call and not from the callback, which does
            // nothing.
            NotificationController.showMessageWithCallback(R.string.err_stop_messengersvc, new StopServiceCallback(this));
            GlobalApplication.getGlobalApplicationContext().stopService(
                    new Intent(GlobalApplication.getGlobalApplicationContext(), MessengerService.class));
        } catch (Exception e) {
            // A failure in either step is logged under LOCO instead of propagating to the queue.
            Logger.e(LogTag.LOCO, e);
        }
    }
}

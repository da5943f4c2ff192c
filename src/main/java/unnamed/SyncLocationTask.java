/*
 * Sends the last latitude and longitude held in GlobalApplication as the SOS sync location. Any
 * failure is logged under LOCO, and this task does not retry.
 */
package unnamed;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.MessageDispatcher;

public class SyncLocationTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    public SyncLocationTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    @Override
    public void perform() {
        try {
            DataManager.sendSOSSyncLoc(GlobalApplication.last_latitude, GlobalApplication.last_longitude);
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, e);
        }
    }
}

/*
 * Response handler that only clears the shared busy flag when any message arrives and returns
 * true, without calling the default message handling.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.message.send.SendExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SendCompleteExecutor extends HttpJobExecutor<ConnectionInfo> {
    final SendExecutor executor;
    final AtomicBoolean busy;
    
    public SendCompleteExecutor(SendExecutor executor, HttpReqData defaultData, AtomicBoolean busy) {
        super(defaultData);
        this.executor = executor;
        this.busy = busy;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        busy.set(false);
        return true;
    }
}

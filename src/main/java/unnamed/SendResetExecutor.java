/*
 * Response handler that calls resetMchatDone on the executor when any message arrives and returns
 * true, without calling the default message handling.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.message.send.SendExecutor;

public final class SendResetExecutor extends HttpJobExecutor<ConnectionInfo> {
    final SendExecutor executor;
    
    public SendResetExecutor(SendExecutor executor, HttpReqData defaultData) {
        super(defaultData);
        this.executor = executor;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        SendExecutor.resetMchatDone(executor);
        return true;
    }
}

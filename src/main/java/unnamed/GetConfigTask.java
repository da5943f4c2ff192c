/*
 * Fetches configuration on a worker thread. It waits for LocoHelper, gets a client under the file
 * policy, connects to port 443, sends a GET_CONFIG packet with the operator name, OS and device
 * model, and blocks until ConnectionInfoJob has handled the reply. Runtime, interruption and
 * execution failures are logged. Whenever a client was obtained, it is disconnected and then
 * released.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.net.BaseConnect;
import com.callenor.sos.net.BookingExecutor;
import com.callenor.sos.net.ClientManager;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.DisconnectionException;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.net.PacketData;
import com.callenor.sos.net.PacketType;
import com.callenor.sos.net.Priority;
import com.callenor.sos.net.TransLayer;

import java.util.concurrent.ExecutionException;

public final class GetConfigTask implements Runnable {

    @Override
    public final void run() {
        BaseConnect connect = null;
        try {
            LocoHelper.getInstance().waitForConnect();
            connect = ClientManager.getClientManager(ClientManager.filePolicy);
            // Makes the worker pools ready before connecting to port 443.
            connect.preparePools();
            connect.connectTo(BookingExecutor.getTag(), 443, true);
            TransLayer layer = new PacketData(PacketType.GET_CONFIG).setMccMnc(HwManager.getInstance().getNetworkOperatorName()).setOs(Actions.android).setModel(HwManager.getInstance().getDeviceName()).buildLayer();
            // get() blocks until the job finishes: a failure inside the job comes back as
            // ExecutionException, and an interrupt while waiting comes back as
            // InterruptedException, and both are caught below.
            connect.connect(new ConnectionInfoJob(this, HttpReqData.forNoRequest().clearLooper()), layer, ConnectionManager.getNetworkConnectivity().getTimestamp(), Priority.Normal, null).get();
        } catch (RuntimeException e2) {
            Logger.e(e2);
        } catch (InterruptedException e4) {
            Logger.e(e4);
        } catch (ExecutionException e5) {
            Logger.e(e5);
        } finally {
            // connect stays null when getClientManager threw, so no cleanup runs; disconnect comes
            // before release, and any exception from either is only logged as a warning, so it
            // cannot replace the outcome logged above.
            if (connect != null) {
                try {
                    connect.disconnect();
                    connect.release();
                } catch (Exception e3) {
                    Logger.w(e3);
                }
            }
        }
    }
}

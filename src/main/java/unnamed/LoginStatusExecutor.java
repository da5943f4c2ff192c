/*
 * Handles the login status HTTP reply for a MessengerLogin. onConnectionInfo stops
 * MessengerService whenever the reply's status is not 0. onParsed reads the sync interval into
 * GlobalApplication.SYNC_TIME and always reports success.
 */
package unnamed;

import android.content.Intent;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.net.MessengerLogin;
import com.callenor.sos.service.MessengerService;

public class LoginStatusExecutor extends HttpJobExecutor {
    final MessengerLogin login;

    public LoginStatusExecutor(MessengerLogin login, HttpReqData reqData) {
        super(reqData);
        this.login = login;
    }


    @Override
    public final void onConnectionInfo(ConnectionInfo entry) {
        if(entry != null) {
            // Only status 0 leaves the service running; any other value, such as 1 or -1, stops
            // it.
            switch (entry.getIntValue("status")) {
                case 0:
                    break;
                default:
                    GlobalApplication.getGlobalApplicationContext().stopService(
                    new Intent(GlobalApplication.getGlobalApplicationContext(), MessengerService.class));
                    break;
            }
        }
    }


    @Override
    public final boolean onParsed(ConnectionCallback entry) {
        ConnectionInfo reader = (ConnectionInfo) entry;

        try {
            // A missing sync_time yields the 30000 ms default; if the read throws, the previous
            // value is kept and then range-checked.
            GlobalApplication.SYNC_TIME = reader.getLong("sync_time", 30000);
        } catch (Exception e) {
        }

        // Values outside 1 second to 10 hours fall back to 30 seconds; for example, 500 and
        // 40000000 both become 30000.
        if(GlobalApplication.SYNC_TIME < 1000 || GlobalApplication.SYNC_TIME > 36000000)		// 1sec = 1000, 10hour = 36000000
            GlobalApplication.SYNC_TIME = 30000;
        return true;
    }

}

/*
 * Binds HttpJobExecutor to ConnectionInfo results for one request, with all behaviour inherited
 * from the base class.
 */
package unnamed;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

public final class ConnectionInfoJobExecutor extends
		HttpJobExecutor<ConnectionInfo> {
	public ConnectionInfoJobExecutor(HttpReqData reqData) {
		super(reqData);
	}
}

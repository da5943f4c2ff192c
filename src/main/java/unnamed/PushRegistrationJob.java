/*
 * Completion handler for a push registration request: a parsed response clears the manager's
 * need-sync flag, then wakes the push manager fully and reports success without base handling.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AOMPushManager;

public final class PushRegistrationJob extends HttpJobExecutor<ConnectionInfo> {
	final AOMPushManager manager;

    public PushRegistrationJob(AOMPushManager manager, HttpReqData reqData) {
        super(reqData);
        this.manager = manager;
    }

	@Override
    public final boolean onParsed(final ConnectionCallback cb) {
        AOMPushManager.clearNeedSync(this.manager);
        this.manager.wakeupFull();
        return true;
	}
}

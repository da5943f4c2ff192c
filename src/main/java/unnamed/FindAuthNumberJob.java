/*
 * Completion step of an HTTP job: once the response is parsed, it reaches the activity through the
 * chain of outer and parent fields, dismisses that activity's helper, lets the activity proceed
 * and returns true.
 */
package unnamed;

import com.callenor.sos.activity.FindAuthenticationNumberActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

final class FindAuthNumberJob extends HttpJobExecutor<ConnectionInfo> {
    final FindAuthNumberRequest owner;

    FindAuthNumberJob(FindAuthNumberRequest request, HttpReqData conninfo) {
        super(conninfo);
        owner = request;
    }

    @Override
    public final boolean onParsed(ConnectionCallback connectioncallback) {
        owner.outer.parent.host.activity.helper.dismiss();
        FindAuthenticationNumberActivity.proceed(owner.outer.parent.host.activity);
        return true;
    }
}

/*
 * Response handler for the log upload that DeleteConfirmListener starts. It runs the same callback
 * on success and on failure, skips it when null, and returns false from both.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;

class ReqHandler extends HttpRequestHandler {

    private final Runnable callback;
    final DeleteConfirmListener listener;

    ReqHandler(DeleteConfirmListener deleteconfirmlistener, HttpReqData httpreqdata, Runnable runnable) {
        super(httpreqdata);
        listener = deleteconfirmlistener;
        callback = runnable;
    }

    @Override
    protected boolean handleSuccess(Message message) {
        if (callback != null) {
            callback.run();
        }
        return false;
    }

    @Override
    public final boolean handleFailure(Message message) {
        if (callback != null) {
            callback.run();
        }
        return false;
    }
}

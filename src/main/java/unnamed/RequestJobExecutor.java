/*
 * Handles the outcome of one job for its owning ConnectionRequest. A parsed result is added to the
 * owner's results. If the target handler rewrote the packet, the request is sent again; otherwise
 * the merged results go to the success handler with code 2 and the latch is counted down. A
 * connection-info callback or a failure runs initDebugTrace instead. It sends code 1 with the
 * owner's text at most once, by checking and setting the cancelled mark, and always counts the
 * latch down.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionInfoMerger;
import com.callenor.sos.data.ConnectionRequest;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

/**
 * 
 * 接続要求単位
 */
public final class RequestJobExecutor extends HttpJobExecutor<ConnectionInfo> {

	final ConnectionRequest owner;

	public RequestJobExecutor(ConnectionRequest request, HttpReqData httpReqData) {
		super(httpReqData);
		this.owner = request;
	}

	@Override
	public final void onConnectionInfo(ConnectionInfo info) {
		initDebugTrace();
	}

	@Override
	public final boolean onParsed(ConnectionCallback commonObject) throws CommonReadableException, ConnectionInfoException {
		final ConnectionInfo jobResult = ((ConnectionInfo) commonObject);
		owner.addResults(jobResult);

		// Results are added before this check, so after a chain of resends the owner holds one
		// result per response for the merge.
		if (owner.getTarget().handle(owner.getPacket(), jobResult)) {
			owner.sendRequestDefault();
		} else {
			if (owner.getSuccessHandler() != null) {
				final ConnectionInfo mergeResults = ConnectionInfoMerger.mergeResults(owner.getResults());
				owner.getSuccessHandler().send(2, mergeResults);
				// Marking cancelled after success means a later initDebugTrace call skips sending
				// code 1.
				owner.markCancelled();
			}

			owner.getLatch().countDown();
		}

		return true;
	}

	@Override
	public final boolean onFailure(Message message) {
		initDebugTrace();
		return true;
	}

	private void initDebugTrace() {
		if (!owner.isCancelled()) {
			owner.markCancelled();
			if (owner.getSuccessHandler() != null) {
				owner.getSuccessHandler().send(1, owner.toString());
			}
		}

		// The countdown happens on every call, even when the owner was already cancelled.
		owner.getLatch().countDown();
	}
}

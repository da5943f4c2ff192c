/*
 * HTTP job that absorbs three error kinds itself and passes every other error to the base class.
 * It also consumes each dispatched message without acting on it.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

class AuthErrorJob extends HttpJobExecutor {

	final MainTabAuthRunnable owner;

	AuthErrorJob(MainTabAuthRunnable parent, HttpReqData data) {
		super(data);
		owner = parent;
	}

	@Override
	public final boolean handleError(ConnectionInfo info, int errorCode) {
		boolean result = false;

		// ErrorCode.getError maps the raw code. UNDEFINED, UnknownError and ServerError end here
		// with true, so the base handler never sees them.
		switch (ErrorCode.getError(errorCode)) {
		case UNDEFINED:
		case UnknownError:
		case ServerError:
			// これらのエラーはここで処理済みとする
			result = true;
			break;

		default:
			result = super.handleError(info, errorCode);
			break;
		}

		return result;
	};

	@Override
	public final boolean dispatch(Message msg) {
		return true;
	}
}

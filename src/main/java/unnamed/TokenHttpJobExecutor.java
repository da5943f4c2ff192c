/*
 * Runs the token request started by TokenRequestRunnable. On a parse it submits the jobs queued in
 * the shared pendingJobs list to HttpTaskQueue and empties the list. On a connection-info callback
 * it shows an auth error alert with the error code and drops the queued jobs. onFinish resets the
 * shared in-flight flag so that a later TokenRequestRunnable can start a new request.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpTaskQueue;
import com.callenor.sos.log.Logger;

class TokenHttpJobExecutor extends HttpJobExecutor {

  private final int errorCode;
  final TokenRequestRunnable owner;

  TokenHttpJobExecutor(TokenRequestRunnable owner, HttpReqData httpReqData, int errorCode) {
    super(httpReqData);
    this.owner = owner;
    this.errorCode = errorCode;
  }

  @Override
  public final void onConnectionInfo(ConnectionInfo info1) {
    Logger.it("onDidFailure. Origin response commonObj:%s", info1);
    // The number passed as errorCode fills the format string's placeholder, for example 3 from
    // TokenRequestRunnable's attempt.
    showErrorAlert(String.format(GlobalApplication.getGlobalApplicationContext().getString(
        R.string.auth_error_message_format), errorCode));

    pendingJobs.clear();
  }

  @Override
  public final boolean onParsed(ConnectionCallback connectionCallback) {
    boolean isSuccess = true;
    if (pendingJobs.size() > 0) {
      HttpTaskQueue.getInstance().submitTasks(pendingJobs);
      // The list is emptied only after submitTasks has been handed it, so the queued jobs reach
      // the task queue first.
      pendingJobs.clear();
    }

    return isSuccess;
  }

  @Override
  protected final void onFinish(Message message) {
    // Without this reset the flag would stay true, and every later TokenRequestRunnable would only
    // log a warning.
    com.callenor.sos.data.HttpJobExecutor.getFlag().set(false);
  }

}

/*
 * Queues a job's key in the shared pending list and starts at most one token request at a time.
 * The shared flag in HttpJobExecutor guards the request, and TokenHttpJobExecutor resets it when
 * it finishes.
 */
package unnamed;

import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;

public class TokenRequestRunnable implements Runnable {

  final com.callenor.sos.data.HttpJobExecutor jobExecutor;
  private final int attempt;

  public TokenRequestRunnable(HttpJobExecutor jobExecutor, int attempt) {
    this.jobExecutor = jobExecutor;
    this.attempt = attempt;
  }

  @Override
  public void run() {
    // The key is queued even when a request is already in flight, so that request's success
    // resubmits this job too.
    if (jobExecutor.jobKey != null) {
      HttpJobExecutor.pendingJobs.add(jobExecutor.jobKey);
    }

    if (HttpJobExecutor.getFlag().get()) {
      Logger.w("Already request OAuth2Token");
    } else {
      HttpJobExecutor.getFlag().set(true);
      AuthManager.getInstance();
      new TokenHttpJobExecutor(this, HttpReqData.forNoLooper(), attempt);

      AuthManager.onCleared();
    }
  }
}

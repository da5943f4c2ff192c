/*
 * Calls the job host's click handler with a null view, so that handler must not read the view it
 * is given.
 */
package unnamed;

/**
 * Retry button of the authentication-number error: the request is sent again.
 */
final class AlertMessageRetryRunnable implements Runnable {
	final AlertMessageJob job;

	AlertMessageRetryRunnable(AlertMessageJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		job.host.onClick(null);
	}
}

/*
 * As a TimerTask, run() fires on the timer's own thread, so the finish is handed to the UI thread
 * through runOnUiThread.
 */
package unnamed;

import com.callenor.sos.activity.TaskRootActivity;

import java.util.TimerTask;

/**
 * The task root is still in front a second after resuming, with nothing forwarded over it: it
 * closes, on the UI thread.
 */
public class ResumeTimerTask extends TimerTask {
	final TaskRootActivity activity;

	public ResumeTimerTask(TaskRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FinishActivityTask2(activity));
	}
}

package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;

import com.callenor.sos.media.cropimage.MonitoredActivity;
import com.callenor.sos.media.cropimage.ProgressTask;

/**
 * 処理に時間がかかる可能性のある処理をプログレスダイアログを表示しながら実行する {@code Runnable} です。
 * <p>
 * 生成時に {@link MonitoredActivity} へ登録され、処理の終了後に登録を解除します。
 * </p>
 */
public final class ProgressBackgroundTask extends ProgressTask implements Runnable {

	/**
	 * 処理に利用する画面です。
	 */
	final MonitoredActivity activity;

	/**
	 * プログレスバー用のダイアログです。
	 */
	final ProgressDialog dialog;

	/**
	 * 実行対象の処理です。
	 */
	private final Runnable task;

	/**
	 * 実行対象のハンドラです。
	 */
	private final Handler handler;

	/**
	 * プログレスバーを終了させる {@code Runnable} です。
	 */
	private final Runnable dismissRunnable = new DismissDialogRunnable(this);

	/**
	 * 指定された {@code MonitoredActivity} と {@code Runnable} を処理対象とした
	 * {@code ProgressBackgroundTask} を生成します。
	 * @param activity 処理に利用する {@code MonitoredActivity}
	 * @param task 処理対象の {@code Runnable}
	 * @param handler 処理対象の {@code Handler}
	 */
	public ProgressBackgroundTask(MonitoredActivity activity, Runnable task, Handler handler) {
		this.activity = activity;
		this.dialog = null;
		this.task = task;
        // Registration happens here, before handler is assigned; dismissRunnable later removes it.
        this.activity.addTask(this);
		this.handler = handler;
	}

	/**
	 * 終了処理を直ちに実行し、投稿済みの終了処理を取り消します。
	 */
	@Override
	public final void finish() {
		// Runs the dismiss step now and drops any queued copy, so removeTask is not repeated by a
		// pending post.
		this.dismissRunnable.run();
		this.handler.removeCallbacks(this.dismissRunnable);
	}

    @Override
    public final void showProgress() {
		if (this.dialog != null) {
			this.dialog.show();
		}
	}

    @Override
    public final void hideProgress() {
    	if (this.dialog != null) {
			this.dialog.hide();
		}
	}

	/**
	 * 指定された処理を実行して、自タスクの管理下から除外します。
	 */
	@Override
	public final void run() {
		try {
			this.task.run();
		} finally {
			// Posted in finally, so the task is unregistered even when task throws.
			this.handler.post(this.dismissRunnable);
		}
	}
}

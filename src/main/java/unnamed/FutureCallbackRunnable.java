package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ResultCallback;

import java.util.concurrent.Future;

/**
 * {@code Future} の結果を待ってコールバックに渡す {@code Runnable} です。
 */
final class FutureCallbackRunnable implements Runnable {

	/**
	 * 呼び出し元の {@code TimedTaskExecutor} インスタンスです。
	 */
	final TimedTaskExecutor owner;

	/**
	 * コールバックに使用する、タスクの実行後に呼び出される {@code ResultCallback} です。
	 */
	final Object callback;

	/**
	 * 結果を取得する {@code Future} です。
	 * @see #run
	 */
	final Future future;

	/**
	 * 指定した {@code TimedTaskExecutor}、{@code ResultCallback}、{@code Future} から
	 * {@code FutureCallbackRunnable} を生成します。
	 * @param owner 呼び出し元の {@code TimedTaskExecutor} インスタンス
	 * @param callback タスク完了後に呼び出す {@code ResultCallback}
	 * @param future 結果を取得する {@code Future}
	 */
	FutureCallbackRunnable(TimedTaskExecutor owner, Object callback, Future future) {
		this.owner = owner;
		this.callback = callback;
		this.future = future;
	}

	/**
	 * {@link Future#get} のブロックが解放された後に {@link ResultCallback#accept} を呼び出します。
	 */
	@Override
	public final void run() {
		// get() blocks this thread until the result is ready. If it throws, accept is never
		// called; that exception, a failing cast or one from accept is only logged.
		try {
            ((ResultCallback)this.callback).accept(this.future.get());
        } catch (final Exception e) {
			Logger.e(e);
		}
	}
}

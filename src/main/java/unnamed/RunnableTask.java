package unnamed;

import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.TraceableCallable;

/**
 * {@code Runnable} を {@code Callable} として処理するためのラッパーです。
 */
final class RunnableTask extends TraceableCallable {

	/**
	 * 呼び出し元の {@code TimedTaskExecutor} インスタンスです。
	 */
	final TimedTaskExecutor owner;

	/**
	 * 実行対象の {@code Runnable} です。
	 */
	final BaseRunnable runnable;

	/**
	 * 指定された {@code TimedTaskExecutor} と {@code BaseRunnable} から {@code RunnableTask} を
	 * 生成します。
	 * @param owner 呼び出し元の {@code TimedTaskExecutor} インスタンス
	 * @param runnable 実行対象の {@code Runnable}
	 */
	RunnableTask(TimedTaskExecutor owner, BaseRunnable runnable) {
		this.owner = owner;
		this.runnable = runnable;
	}

	/**
	 * 指定された {@code Runnable} を実行します。
	 * @return 常に {@code null}
	 */
	@Override
	public final Object call() {
		// Exceptions from the runnable reach whoever calls call(); on success the result is always
		// null.
		this.runnable.run();
		return null;
	}

	/**
	 * この {@code Runnable} のスタックトレースを取得します。
	 */
	@Override
	public final String getTrace() {
		// Reports the wrapped runnable's recorded stack, not this wrapper's.
		return this.runnable.getStack();
	}
}

/*
 * Wraps a traceable task to record the thread running it into the shared reference and to measure
 * how long it takes. It logs a heavy-task warning with the task's trace when the run takes at
 * least the task's timeout.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.SignatureUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

final class TimedCallable<V> implements Callable<V> {
	final TimedTaskExecutor owner;
	final AtomicReference threadRef;
	final TraceableCallable task;

	TimedCallable(TimedTaskExecutor executor, AtomicReference reference, TraceableCallable callable) {
		owner = executor;
		threadRef = reference;
		task = callable;
	}

	@Override
	public final V call()
			throws Exception {
		threadRef.set(Thread.currentThread());
		long l1 = SignatureUtils.getTickCount();
		// An exception from the task propagates, so neither the timing nor the warning happens.
		V result = (V) task.call();
		long l2 = SignatureUtils.getTickCount() - l1;
		if (l2 >= task.getTimeoutMillis()) {
			Logger.w("[Detected HeavyTask] %s / duration : %sms", task.getTrace(), Long.valueOf(l2));
		}
		return result;
	}
}

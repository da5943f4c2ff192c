/*
 * Runs tasks on its own thread pool and checks the ones submitted with a callback for completion
 * within timeoutMillis. Each submission is wrapped in a TimedCallable that shares an
 * AtomicReference<Thread> with its TimedTask. Tasks with a callback go into pendingTasks for the
 * TimeCheckerThread started in the constructor, which waits on their futures and posts the
 * callback to the main handler.
 */
package unnamed;

import android.os.Looper;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.ResultCallback;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;
import com.callenor.sos.util.TimedTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class TimedTaskExecutor {

    private final String name;
    private final ExecutorService executor;
	private final long timeoutMillis;

    /**
     * Filled only by submitTask and drained only by timeChecker.
     */
    private final BlockingQueue<TimedTask> pendingTasks = new LinkedBlockingQueue<TimedTask>();
    private final TimeCheckerThread timeChecker;

    public TimedTaskExecutor(final String name, int poolSize, int threadPriority, long timeoutMillis) {
        this.name = name;
        this.timeoutMillis = timeoutMillis;
        
        // A pool size of 1 gives a single-thread executor; any other value gives a fixed pool of
        // that size.
        if (poolSize == 1) {
            executor = ExecutorHelper.newSingleThreadExecutor(new LocoThread(this.name, threadPriority));
        }
        else {
            executor = ExecutorHelper.newFixedThreadPool(poolSize, new LocoThread(this.name, threadPriority));
        }

        this.timeChecker = new TimeCheckerThread(this.name + "TimeCheckerThread", pendingTasks);
        this.timeChecker.start();
    }

    public TimedTaskExecutor(String name, int poolSize, int threadPriority, long timeoutMillis, byte ignored) {
        this(name, poolSize, threadPriority, timeoutMillis);
    }

    private <V> Future<V> submitTask(final TraceableCallable<V> callable, Object waitOrCallback) {
        Future<V> future;
        // A shut-down executor gives null instead of a Future, so callers must handle null.
        if (executor.isShutdown() || executor.isTerminated()) {
            Logger.w("executor is Shutdown");
            future = null;
        } else {
        	if(Config.isDebuggable) {
        		String caller = String.format("%s is running in %s, caller %s", name, Thread.currentThread(), callable.getTrace());
        		// In debuggable builds, a submission to the DB task queue from a thread whose name
        		// starts with that queue's name is logged and rejected with a RuntimeException.
        		if(Thread.currentThread().getName().startsWith(IOTaskQueue.getDbTaskQueue().name) && IOTaskQueue.getDbTaskQueue().name.equals(name)) {
        			RuntimeException e = new RuntimeException(caller);
        			Logger.e(LogTag.IOTASK, e);
        			throw e;
        		}

        		// Only a warning when the current thread's name starts with the callable's trace.
        		if(Thread.currentThread().getName().startsWith(callable.getTrace())) {
        			Logger.w(LogTag.IOTASK, "%s is running in same task, caller %s", name, Logger.getCaller(this));
        		} else if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
        		}
        	}

            final AtomicReference<Thread> reference = new AtomicReference<Thread>();
            TimedCallable<V> timedCallable = new TimedCallable<V>(this, reference, callable);
            future = executor.submit(timedCallable);

            // A ResultCallback is wrapped in a FutureCallbackRunnable, and an object that is both
            // kinds takes this branch. Null or any other type queues nothing, so that task is
            // never timed.
            if (waitOrCallback instanceof ResultCallback) {
                TimedTask task = new TimedTask(future, timeoutMillis, reference, new FutureCallbackRunnable(this, waitOrCallback, future));
                pendingTasks.offer(task);
            } else if (waitOrCallback instanceof Runnable) {
                TimedTask task = new TimedTask(future, timeoutMillis, reference, (Runnable) waitOrCallback);
                pendingTasks.offer(task);
            }
        }
        return future;
    }

    /**
     * Static bridge to the private submitTask; the third argument is passed through as the
     * callback.
     */
    public static Future submitFrom(TimedTaskExecutor executor, TraceableCallable callable, Object future) {
        return executor.submitTask(callable, future);
    }

    public final String getName() {
    	return this.name;
    }

    public final Future<?> submitRunnable(BaseRunnable runnable) {
        // No callback is given, so this task is never queued for a timeout check.
        return submitTask(new RunnableTask(this, runnable), null);
    }

    public final <V> Future<V> submitCallable(TraceableCallable<V> task) {
        return submitTask(task, null);
    }

    public final void shutdown() {
    	// The checker is interrupted first; any timed tasks still queued are then never checked.
    	timeChecker.interrupt();
        executor.shutdown();
    }
}

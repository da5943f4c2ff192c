/*
 * ThreadPoolExecutor that times each task on its worker thread, logs runs longer than 50 ms, and
 * after each run reports EmptyRuntimeException failures through Logger.wi and the IExecutor given
 * to the constructor. The start time lives in the TaskTimer's ThreadLocal, set in beforeExecute
 * and read in afterExecute on the same worker, so concurrent tasks keep separate times.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.EmptyRuntimeException;
import com.callenor.sos.util.IExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoggingThreadPoolExecutor extends ThreadPoolExecutor {

    private TaskTimer timer = new TaskTimer((byte) 0);
    private IExecutor errorHandler;

    public LoggingThreadPoolExecutor(int paramInt1, int paramInt2, long paramLong, TimeUnit paramTimeUnit,
            BlockingQueue<Runnable> paramBlockingQueue, ThreadFactory paramThreadFactory,
            IExecutor paramIExecutor) {
        super(paramInt1, paramInt2, paramLong, paramTimeUnit, paramBlockingQueue, paramThreadFactory);
        // May be null, in which case failures are only logged.
        this.errorHandler = paramIExecutor;
    }

    @Override
    protected final void afterExecute(Runnable paramRunnable, Throwable paramThrowable) {
        super.afterExecute(paramRunnable, paramThrowable);
        long duraction = System.currentTimeMillis() - this.timer.startTime.get();
        if (duraction > 50) {
            Logger.dt("duration : %s", duraction);
        }
        // A plain Runnable passed to execute throws straight into this parameter; a task given to
        // submit is wrapped in a FutureTask, whose exception stays inside the future and is
        // handled below.
        if (paramThrowable != null) {
            if (!(paramThrowable instanceof EmptyRuntimeException)) {
                paramThrowable = null;
            }
        } else if ((paramRunnable instanceof Future)) {
            try {
                Future<?> localFuture = (Future<?>) paramRunnable;
                // Only finished futures are read, so get cannot block the worker; an
                // ExecutionException whose cause is an EmptyRuntimeException is kept for
                // reporting.
                if (localFuture.isDone()) {
                    localFuture.get();
                }
                paramThrowable = null;
            } catch (ExecutionException ee) {
                if ((ee.getCause() instanceof EmptyRuntimeException)) {
                    paramThrowable = ee;
                } else {
                    if ((ee.getCause() instanceof Error)) {
                        // An Error cause is rethrown on the worker thread; other causes,
                        // interrupts and cancellations are dropped silently.
                        throw ((Error) ee.getCause());
                    }
                    paramThrowable = null;
                }
            } catch (InterruptedException ie) {
                paramThrowable = null;
            } catch (CancellationException ce) {
                paramThrowable = null;
            }
        } else {
            paramThrowable = null;
        }

        if (paramThrowable != null) {
            Logger.wi(this.timer.getClass().getSimpleName(), paramThrowable);
            if (this.errorHandler != null) {
                // Runs once per reported failure, on the worker thread that ran the task.
                this.errorHandler.execute();
            }
        }
    }

    @Override
    protected final void beforeExecute(Thread paramThread, Runnable paramRunnable) {
        super.beforeExecute(paramThread, paramRunnable);
        this.timer.startTime.set(System.currentTimeMillis());
        if (getMaximumPoolSize() == 0) {
            int i = getActiveCount();
            if (i > 1) {
                Logger.d("%s-activeCounts %s", paramThread.getName(), i);
            }
        }
    }
}

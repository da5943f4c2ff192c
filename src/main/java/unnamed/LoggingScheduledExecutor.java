/*
 * ScheduledThreadPoolExecutor that times each task on its worker thread and logs runs longer than
 * 50 ms. It also logs the active count when more than one task is running, and after each run
 * reports only EmptyRuntimeException failures through Logger.wi. beforeExecute stores the start
 * time in the TaskTimer's ThreadLocal and afterExecute reads it on the same thread, so concurrent
 * workers never mix up their times.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.EmptyRuntimeException;
import com.callenor.sos.util.IExecutor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class LoggingScheduledExecutor extends ScheduledThreadPoolExecutor {

    private TaskTimer timer = new TaskTimer((byte) 0);
    private IExecutor errorHandler = null;

    public LoggingScheduledExecutor(int paramInt, ThreadFactory paramThreadFactory) {
        super(paramInt, paramThreadFactory);
        setKeepAliveTime(60L, TimeUnit.SECONDS);
    }

    @Override
    protected final void afterExecute(Runnable paramRunnable, Throwable paramThrowable) {
        super.afterExecute(paramRunnable, paramThrowable);
        long duraction = System.currentTimeMillis() - this.timer.startTime.get();
        if (duraction > 50) {
            Logger.dt("duration : %s", duraction);
        }
        // A throwable arriving here directly is kept only if it is an EmptyRuntimeException; tasks
        // run by a scheduled executor are wrapped in futures, so their exceptions usually surface
        // in the Future branch instead.
        if (paramThrowable != null) {
            if (!(paramThrowable instanceof EmptyRuntimeException)) {
                paramThrowable = null;
            }
        } else if ((paramRunnable instanceof Future)) {
            try {
                Future<?> localFuture = (Future<?>) paramRunnable;
                // isDone guards get so afterExecute never blocks; a periodic task between runs is
                // not done, so it is skipped.
                if (localFuture.isDone()) {
                    localFuture.get();
                }
                paramThrowable = null;
            } catch (ExecutionException ee) {
                if ((ee.getCause() instanceof EmptyRuntimeException)) {
                    paramThrowable = ee;
                } else {
                    // An Error cause is rethrown on the worker thread rather than logged; any
                    // other cause, an interrupt or a cancellation is dropped.
                    if ((ee.getCause() instanceof Error)) {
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
                this.errorHandler.execute();
            }
        }
    }

    @Override
    protected final void beforeExecute(Thread paramThread, Runnable paramRunnable) {
        super.beforeExecute(paramThread, paramRunnable);
        this.timer.startTime.set(System.currentTimeMillis());
        int i = getActiveCount();
        if (i > 1) {
            Logger.d("%s-activeCounts %s", paramThread.getName(), i);
        }
    }
}

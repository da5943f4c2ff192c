/*
 * Checks the timed tasks that TimedTaskExecutor queues, taking them one at a time. It waits a
 * bounded time on each task's future and posts the task's runnable to the main handler when the
 * future completes normally. An ExecutionException is logged. A timeout throws TraceError carrying
 * the task's saved stack trace, which ends this thread. An interrupt, as sent by
 * TimedTaskExecutor.shutdown, stops the loop.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.TimedTask;
import com.callenor.sos.util.TraceError;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TimeCheckerThread extends Thread {
	private BlockingQueue<TimedTask> queue;

    TimeCheckerThread(String name, BlockingQueue<TimedTask> queue) {
        super(name);
        this.queue = queue;
    }

    @Override
    public final void run() {
        TimedTask timed = null;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                timed = queue.take();
                // The wait length in milliseconds is the task's getStartTime value. Tasks are
                // awaited in queue order, so a slow task delays the checks of those behind it.
                timed.getFuture().get(timed.getStartTime(), TimeUnit.MILLISECONDS);
                if(timed.getTask() != null)
                	IOTaskQueue.getMainHandler().post(timed.getTask());
            }
            catch (InterruptedException ex) {
                break;
            } catch (ExecutionException e) {
                Logger.e(e);
            } catch (TimeoutException e) {
            	StackTraceElement[] stackTrace = (timed != null) ? timed.getStackTrace() : null;
                throw new TraceError(stackTrace);
			}
        }
    }
}

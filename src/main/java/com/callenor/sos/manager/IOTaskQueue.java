/*
 * Offers static executor pools for IO, loco IO, database work, blocking cursor reads and bitmap
 * work, plus a main-thread Handler. Each instance also runs a single worker thread that runs
 * posted Runnables one at a time, in order. The submit methods send a callable to the matching
 * pool, either alone or through TimedTaskExecutor.submitFrom with a result callback or finish
 * Runnable. dispose quits the worker thread and shuts down every static pool. Those pools are
 * created only once per class load, so later submissions reach pools that are already shut down.
 */
package com.callenor.sos.manager;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.SafeHandlerThread;
import com.callenor.sos.util.StackTraces;

import java.util.concurrent.Future;

import unnamed.TimedTaskExecutor;

public final class IOTaskQueue implements MyDisposable {

    private String taskQueueName;

    private SafeHandlerThread looperThread;

    private Handler workerHandler;

    private static TimedTaskExecutor locoIoQueue;

    private static TimedTaskExecutor ioQueue;

    private static TimedTaskExecutor dbIoQueue;

    private static TimedTaskExecutor dbQueue;

    private static TimedTaskExecutor bitmapQueue;

    private static Handler mainHandler;

    static {
        // The pools are built in the static initializer, so the static submit methods work without
        // getInstance having been called.
        locoIoQueue = new TimedTaskExecutor("locoIoTaskQueue", 3, 5, 900000L);
        ioQueue = new TimedTaskExecutor("ioTaskQueue", 10, 3, 900000L);
        bitmapQueue = new TimedTaskExecutor("bitmapTaskQueue", 5, 3, 60000L);
        dbIoQueue = new TimedTaskExecutor("dbIoTaskQueue", 1, 5, 900000L);
        dbQueue = new TimedTaskExecutor("dbTaskQueue", 1, 5, 900000L);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private IOTaskQueue() {
        taskQueueName = "TaskQueue";
        // The thread is started before its looper is requested, because the Handler must be bound
        // to the running worker's looper.
        looperThread = new SafeHandlerThread(taskQueueName);
        looperThread.start();
        workerHandler = new Handler(looperThread.getLooper());
    }

    public static TimedTaskExecutor getDbTaskQueue() {
        return dbQueue;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static <V> Future<V> submitBitmapTask(TraceableCallable<V> task) {
        return bitmapQueue.submitCallable(task);
    }

    public static <V> Future<V> submitBitmapTask(TraceableCallable<V> task, ResultCallback<V> resultCallback) {
        return TimedTaskExecutor.submitFrom(bitmapQueue, task, resultCallback);
    }

    public static <V> Future<V> submitIoTask(final TraceableCallable<V> task) {
        return ioQueue.submitCallable(task);
    }

    public static Future<?> submitIoRunnable(final BaseRunnable task) {
        return ioQueue.submitRunnable(task);
    }

    public static void executeIoTask(final BaseRunnable task) {
        ioQueue.submitRunnable(task);
    }

    public static <V> Future<V> submitIoTask(final TraceableCallable<V> task, final ResultCallback<V> resultCallback) {
        return TimedTaskExecutor.submitFrom(ioQueue, task, resultCallback);
    }

    public static <V> Future<V> submitIoTask(final TraceableCallable<V> task, final Runnable finish) {
        return TimedTaskExecutor.submitFrom(ioQueue, task, finish);
    }

    public static <V> Future<V> submitIoTask2(final TraceableCallable<V> task, final ResultCallback<V> resultCallback) {
        return TimedTaskExecutor.submitFrom(ioQueue, task, resultCallback);
    }

    public static <V> Future<V> submitDbTask(final TraceableCallable<V> task) {
        return dbQueue.submitCallable(task);
    }

    public static <V> Future<V> submitDbTask(final TraceableCallable<V> task, final ResultCallback<V> resultCallback) {
        return TimedTaskExecutor.submitFrom(dbQueue, task, resultCallback);
    }

    public static <V> Future<V> submitDbTask(final TraceableCallable<V> task, final Runnable finish) {
        return TimedTaskExecutor.submitFrom(dbQueue, task, finish);
    }

    public static <V> Future<V> submitBitmapTask(TraceableCallable<V> task, final Runnable finish) {
        return TimedTaskExecutor.submitFrom(bitmapQueue, task, finish);
    }

    /**
     * Submits the read to dbIoQueue and blocks on get(), so the calling thread waits for the
     * Cursor. Debug builds log a warning when this runs on the main thread.
     */
    public static Cursor queryCursor(final TraceableCallable<Cursor> dbRead) {
        try {
            if (Config.isDebuggable && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Logger.w(LogTag.IOTASK, "%s is running not %s, but main thread, %s caller %s", dbIoQueue.getName(), ioQueue.getName(), dbRead.getTrace(), StackTraces.formatStackTrace(100));
            }
            return dbIoQueue.submitCallable(dbRead).get();
        } catch (Throwable thrown) {
            // sneakyThrow always throws. The throw here only tells the compiler that the method
            // ends. A failure in the task arrives wrapped in the ExecutionException from get(),
            // and that is rethrown unchecked and unwrapped.
            throw IOTaskQueue.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public static void postToMainDelayed(final Runnable task) {
        // Every task waits a fixed 300 ms before running on the main thread.
        mainHandler.postDelayed(task, 300L);
    }
    
    public static void executeLocoIoTask(final BaseRunnable task) {
        locoIoQueue.submitRunnable(task);
    }

    public static IOTaskQueue getInstance() {
        return (IOTaskQueue) Managers.getInstance(IOTaskQueue.class);
    }

    /**
     * The wrapper is posted to the single worker thread, so it runs after any earlier posted task,
     * and it is returned to the caller.
     */
    public final ChainedRunnable addTaskForResult(final Runnable task, final Runnable finish) {
        if (Config.isDebuggable) {
            Logger.d(LogTag.IOTASK, "[%s.addTaskForResult] %s", taskQueueName, Logger.getCaller(this));
        }

        ChainedRunnable runnableBack = new ChainedRunnable(task, finish);
        workerHandler.post(runnableBack);
        return runnableBack;
    }

    public final void addTask(final Runnable task) {
        if (Config.isDebuggable) {
            Logger.d(LogTag.IOTASK, "[%s.addTaskForResult] %s", taskQueueName, Logger.getCaller(this));
        }
        workerHandler.post(task);
    }

    /**
     * On the main thread the task runs at once and synchronously; from any other thread it is
     * queued on the main looper.
     */
    public final void runOnMainThread(Runnable task) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger.dt("currentThread is MainThread, will task.run() at %s", Logger.getCaller(this));
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            looperThread.quit();
            dbQueue.shutdown();
            ioQueue.shutdown();
            dbIoQueue.shutdown();
            bitmapQueue.shutdown();
            locoIoQueue.shutdown();
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // Callers infer T as RuntimeException, which needs no throws clause.
        throw (T) thrown;
    }

}

/*
 * Tracks one network request until a response, a status or a cancel ends it. The owner sets the
 * request and, optionally, a timer, then completes the future with setResponse or setStatus.
 * finish runs once: it logs timing to the HUD when that is enabled, cancels the timer and releases
 * the latch that get waits on. State changes happen under the instance lock, but get reads the
 * latch without taking it. cancel also runs the onCancel callback given at construction.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.util.TimingLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.Packet;

/**
 * {@link Future} of a network request. It completes when a response or a status arrives, or when it is cancelled.
 */
public final class RequestFuture<T> implements Future {
    private final ResultCallback listener;
    private NetworkTask<T> request;
    private ITransLayer<T> response = null;
    private NetworkStatus status = null;
    private boolean cancelled = false;
    private boolean done = false;
    /**
     * Counted down once in finish and then cleared; a null latch tells get that the future has
     * already finished.
     */
    private CountDownLatch latch;
    private Runnable onCancel;
    /**
     * Cancelled by finish, so a pending scheduled task is dropped once the future completes.
     */
    private ScheduledFuture<?> timer;

    public RequestFuture (ResultCallback listener, Runnable onCancel) {
        this.listener = listener;
        this.latch = new CountDownLatch(1);
        this.onCancel = onCancel;
    }

    /**
     * Stops the timer keyed by the status code and logs the elapsed time, arrow, name and size to
     * the log and the HUD. The start and the stop must use the same status code; for example,
     * status 1001 uses the key "1001".
     */
    private static void logTransfer(int statusCode, int size, String name, String arrow) {
        String timerTag = String.valueOf(statusCode);
        TimingLogger.stopTimer(timerTag);
        String info = TimingLogger.formatElapsed(timerTag, arrow + name, size + "B");
        Logger.d(LogTag.LOCO, false, info);
        LogHudManager.getInstance().logDebug(info);
    }

    /**
     * setRequest must come first because request is dereferenced here. The status timer restarts
     * after this log, so the next leg is measured from the send.
     */
    public void logRequest() {
        synchronized (this) {
            if (LogHudManager.getInstance().isHudEnabled()) {
                logTransfer(request.getLayer().getStatus(), request.getLayer().getBodySize(), request.getLayer().getName(), "->");
                TimingLogger.startTimer(String.valueOf(request.getLayer().getStatus()));
            }
        }
    }

    public void setResponse(final ITransLayer<T> response) {
        synchronized (this) {
            this.response = response;
            finish();
        }
    }

    /**
     * The listener learns of the status before finish runs, with the status text wrapped in a
     * NetException.
     */
    public void setStatus(final NetworkStatus status) {
        synchronized (this) {
            this.status = status;
            if (listener != null) {
                listener.onSuccess(new NetException(status.toString()));
            }
            finish();
        }
    }

    private void finish() {
        // Only the first completion counts; a later setResponse, setStatus or cancel returns here
        // without logging or touching the latch.
        if (done == false) {
            done = true;
            if (LogHudManager.getInstance().isHudEnabled()) {
                String arrow = "<-";
                // With a status, the arrow becomes the status message followed by "->" instead of
                // "<-".
                if (status != null) {
                    arrow = status.message + "->";
                }
                // Without a response, the request's packet is logged instead, so a status or a
                // cancel still stops its timer.
                if (response == null) {
                    if (request != null) {
                        Packet packet = request.getLayer();
                        if (packet != null) {
                            logTransfer(packet.getStatus(), packet.getBodySize(), packet.getName(), arrow);
                        }
                    }
                }
                else {
                    logTransfer(response.getStatus(), response.getBodySize(), response.getName(), arrow);
                }
            }
            cancelTimer();
            if (latch != null) {
                latch.countDown();
                latch = null;
            }
        }
    }

    /**
     * Starts timing under the request's status code; logRequest or finish stops it later.
     */
    public void setRequest(NetworkTask<T> request) {
        synchronized (this) {
            this.request = request;
            if (LogHudManager.getInstance().isHudEnabled()) {
                TimingLogger.startTimer(String.valueOf(request.getLayer().getStatus()));
            }
        }
    }

    public void setTimer(final ScheduledFuture<?> timer) {
        synchronized (this) {
            this.timer = timer;
        }
    }

    public ResultCallback getListener() {
        return listener;
    }

    public NetworkTask<T> getRequest() {
        synchronized (this) {
            return request;
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (cancelled) {
                return false;
            }
            else {
                cancelled = true;
                onCancel.run();
                finish();
            }

            return true;
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            // A timer that already ran or was cancelled is skipped; cancel(true) may interrupt one
            // that is running.
            if (timer.isCancelled() == false && timer.isDone() == false) {
                timer.cancel(true);
            }
        }
    }

    public void stopTimer() {
        synchronized (this) {
            cancelTimer();
        }
    }

    @Override
    public final Object get() throws InterruptedException {
        final CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.await();
        }
        return response;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException {
        final CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.await(timeout, unit);
        }
        return response;
    }

    @Override
    public final boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    @Override
    public final boolean isDone() {
        synchronized (this) {
            return done;
        }
    }
}

/*
 * One-shot future for a Boolean outcome: whichever of tryComplete or cancel runs first sets done
 * and releases a single-count latch that get waits on. Later completion or cancellation attempts
 * return false and change nothing.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ResultFuture implements Future {
    private Boolean value;
    private Boolean cancelled;
    private Boolean done;
    /**
     * Count of one, released by the first successful tryComplete or cancel, which unblocks every
     * waiting get.
     */
    private final CountDownLatch latch;

    public ResultFuture() {
        this.value = null;
        this.cancelled = Boolean.valueOf(false);
        this.done = Boolean.valueOf(false);
        this.latch = new CountDownLatch(1);
    }

    /**
     * Creates a future that is already completed with the given result.
     */
    public ResultFuture(Boolean result) {
        this();
        this.tryComplete(result);
    }

    public final boolean tryComplete(Boolean result) {
        boolean completed = true;
        synchronized(done) {
            if(!done.booleanValue()) {
                value = result;
                done = Boolean.valueOf(true);
                latch.countDown();
            } else {
                completed = false;
            }

            return completed;
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean canceled = true;
        synchronized(done) {
            if(!done.booleanValue()) {
                cancelled = Boolean.valueOf(true);
                done = Boolean.valueOf(true);
                latch.countDown();
            } else {
                canceled = false;
            }

            return canceled;
        }
    }

    @Override
    public final Object get() throws InterruptedException {
        // Blocks until completion or cancellation; after cancel the value stays null.
        latch.await();
        return value;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException {
        // Waits at most the timeout but ignores whether it elapsed, so a timed-out call returns
        // null instead of throwing TimeoutException.
        latch.await(timeout, unit);
        return value;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled.booleanValue();
    }

    @Override
    public final boolean isDone() {
        // A cancelled future also reports done here.
        return done.booleanValue();
    }
}

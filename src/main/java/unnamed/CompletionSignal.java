/*
 * Sets a shared flag to done and only then counts down the latch, so a thread released by the
 * latch already sees the flag set.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CompletionSignal implements Runnable {
    final AtomicBoolean done;
    final CountDownLatch latch;

    public CompletionSignal(AtomicBoolean done, CountDownLatch latch) {
        this.done = done;
        this.latch = latch;
    }

    @Override
    public final void run() {
        done.set(true);
        latch.countDown();
    }
}

/*
 * When run, clears a shared flag and then counts down a shared latch, so a thread released by the
 * latch already sees the flag as false.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LatchReleaseRunnable implements Runnable {
    final AtomicBoolean flag;
    final CountDownLatch latch;
    public LatchReleaseRunnable(AtomicBoolean flag, CountDownLatch latch) {
        super();
        this.flag = flag;
        this.latch = latch;
    }

    @Override
    public final void run() {
        this.flag.set(false);
        this.latch.countDown();
    }
}

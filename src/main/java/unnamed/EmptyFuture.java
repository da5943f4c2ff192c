/*
 * Every method answers at once: it reports done and not cancelled, and both get variants return
 * null without blocking.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future that is already done, with a null result: what callers get when nothing was sent.
 */
public final class EmptyFuture implements Future<Object> {

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling a finished task fails, so false follows the Future contract.
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final Object get() {
        return null;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) {
        return null;
    }
}

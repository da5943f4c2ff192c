/*
 * Future whose value is fixed at construction: it is always done, never cancelled, refuses
 * cancellation, and both get variants return the value at once without blocking or throwing.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ResolvedFuture<V>
implements Future<V>
{
    private V value;

    public ResolvedFuture(V paramV)
    {
        this.value = paramV;
    }

    @Override
    public final boolean cancel(boolean paramBoolean)
    {
        return false;
    }

    @Override
    public final V get()
    {
        return value;
    }

    @Override
    public final V get(long paramLong, TimeUnit paramTimeUnit)
    {
        // The timeout and unit are ignored because the value is already available.
        return value;
    }

    @Override
    public final boolean isCancelled()
    {
        return false;
    }

    @Override
    public final boolean isDone()
    {
        return true;
    }
}

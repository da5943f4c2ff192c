/*
 * Wrapper around a non-null throwable that records its creation time on the elapsed-realtime
 * clock.
 */
package unnamed;

import android.os.SystemClock;

public final class ThrowableRecord
{
	private final Throwable throwable;
	private final long timestamp;
	private boolean reported;
	
	public ThrowableRecord(final Throwable throwable)
	{
		this.reported = false;
		// Null is rejected at once, so getThrowable never returns null.
		if (throwable == null)
		{
			throw new NullPointerException();
		}
		this.throwable = throwable;
		this.timestamp = SystemClock.elapsedRealtime();
	}
	
	public final boolean isRetryable()
	{
		// True when not yet reported, or when more than 120000 ms (two minutes) have passed since
		// creation.
		return !this.reported || SystemClock.elapsedRealtime() - this.timestamp > 120000L;
	}
	
	public final Throwable getThrowable()
	{
		return this.throwable;
	}
}

/*
 * Holds network tuning options: V2 use, TCP no-delay, a thread pool size and a minimum buffer
 * size. The constructor and fields are package-private, so values are set within this package;
 * other code can only read them or switch the two flags off.
 */
package com.callenor.sos.net;

public final class Police
{
	boolean useV2;
	/**
	 * TCP no-delay starts enabled; the other fields start at Java defaults, false and 0.
	 */
	boolean useTcpNoDelay = true;
	int threadPoolSize;
	int minBufSize;

	Police()
	{
	}

	public final void disableV2()
	{
		this.useV2 = false;
	}

	public final void disableTcpNoDelay()
	{
		this.useTcpNoDelay = false;
	}

	public final int getThreadPoolSize()
	{
		return this.threadPoolSize;
	}

	public final boolean isUseTcpNoDelay()
	{
		return this.useTcpNoDelay;
	}

	public final int getMinBufSize()
	{
		return this.minBufSize;
	}

	public final boolean isUseV2()
	{
		return this.useV2;
	}

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("useV2SL: ").append(this.useV2).append(", ");
		builder.append("useTcpNoDelay: ").append(this.useTcpNoDelay).append(", ");
		builder.append("scheduledJobThreadPoolSize: ").append(this.threadPoolSize).append(", ");
		builder.append("locoProtocolMinBufSize: ").append(this.minBufSize).append(", ");
		builder.append("locoProtocolMinBufSize: ").append(this.minBufSize).append(", ");
		return builder.toString();
	}
}

/*
 * Keeps a fixed pool of equal-size byte buffers that threads borrow with acquire and give back
 * with release. Every buffer is a slice of one direct allocation made in the constructor, so the
 * pool never grows. acquire blocks on the shared list's monitor until release adds a buffer and
 * wakes one waiter.
 */
package com.nhn.android.maps.tile;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ByteBufferPool
{
	private final ArrayList<ByteBuffer> freeBuffers;
	private int                         bufferCount = 5;
	private int                         bufferSize = 8192;

	public ByteBufferPool(int bufferN, int bufferSize)
	{
		bufferCount = bufferN;
		this.bufferSize = bufferSize;
		freeBuffers = new ArrayList<>();
		allocateBuffers();
	}

	// Slices one direct buffer into bufferCount equally sized buffers.
	private void allocateBuffers()
	{
		int limiter = 0;
		ByteBuffer poolBuffer = ByteBuffer.allocateDirect(bufferCount
				* bufferSize);

		for (int i = 0; i < bufferCount; ++i)
		{
			// Each pass moves the window one slot further: with 8192-byte slots, the second slice
			// covers bytes 8192 to 16383 of the shared block.
			limiter += bufferSize;
			((Buffer) poolBuffer).limit(limiter);
			freeBuffers.add(poolBuffer.slice());
			((Buffer) poolBuffer).position(limiter);
		}
	}

	public final ByteBuffer acquire()
	{
		ByteBuffer currentBuffer = null;
		synchronized (freeBuffers)
		{
			while (freeBuffers.size() == 0)
				try
				{
					// Waiting gives up the monitor so release can add a buffer, and the loop
					// checks the size again after every wake.
					freeBuffers.wait();
				} catch (InterruptedException e)
				{
					// An interrupt during the wait returns null, so callers must handle a null
					// buffer.
					return currentBuffer;
				}

			// The buffer is cleared after the lock is left, which resets position to 0 and limit
			// to capacity for the new holder.
			currentBuffer = freeBuffers.remove(0);
		}
		((Buffer) currentBuffer).clear();

		return currentBuffer;
	}

	public final void release(ByteBuffer buffer)
	{
		synchronized (freeBuffers)
		{
			freeBuffers.add(buffer);
			freeBuffers.notify();
		}
	}
}

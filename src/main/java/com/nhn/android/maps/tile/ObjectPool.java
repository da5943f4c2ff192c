package com.nhn.android.maps.tile;

import java.util.ArrayList;

public final class ObjectPool
{
	private final ArrayList<TileRequest> items;
	private int                           poolSize = 5;

	public ObjectPool(int size)
	{
		poolSize = size;
		items = new ArrayList<>();
		fillPool();
	}

	private void fillPool()
	{
		for (int i = 0; i < poolSize; ++i)
		{
			// Every request is created up front; acquire never allocates.
			TileRequest request = new TileRequest();
			items.add(request);
		}
	}

	public final TileRequest acquire()
	{
		TileRequest request = null;

		if (items.size() == 0)
			try
			{
				items.wait();
			} catch (InterruptedException e)
			{
				return request;
			}

		// Hands out the oldest pooled request first; nothing resets its fields.
		request = items.remove(0);

		return request;
	}

	public final void release(TileRequest request)
	{
		items.add(request);
	}
}

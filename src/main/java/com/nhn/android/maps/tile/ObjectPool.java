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

		synchronized (items)
		{
			// Only the selector thread takes and returns requests, so an empty pool gives null
			// rather than a wait that nothing would end.
			if (items.size() == 0)
				return request;

			// Hands out the oldest pooled request first; nothing resets its fields.
			request = items.remove(0);
		}

		return request;
	}

	public final void release(TileRequest request)
	{
		synchronized (items)
		{
			items.add(request);
		}
	}
}

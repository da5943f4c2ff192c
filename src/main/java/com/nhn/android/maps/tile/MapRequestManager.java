/*
 * Acts as the tile callback that bridges tile events and map requests into the shared TileCache.
 * The constructor installs a MarkerFilterProvider wrapping this instance as the cache's overlay
 * source. The static request methods each build a MapRequest from a numeric code and queue it with
 * addOverlay. The callbacks show or hide layers, queue a request for each requested tile, and
 * refresh the cache when tiles are cleared.
 */
package com.nhn.android.maps.tile;

import android.os.Handler;

import com.nhn.android.maps.tile2.TileCallback;
import com.nhn.android.maps.tile2.TileImage;
import com.nhn.android.tilecache.OverlaySource;
import com.nhn.android.tilecache.TileCache;

import unnamed.MarkerFilterProvider;

public final class MapRequestManager implements TileCallback
{
	private static MapRequestManager instance = null;

	private final OverlaySource      listener = new MarkerFilterProvider(this);

	public MapRequestManager()
	{
		TileCache.getInstance().setOverlaySource(listener);
	}

	/**
	 * Returns true even when create gives null and nothing is queued, so the result cannot signal
	 * failure.
	 */
	public static boolean requestDefault(Handler handler)
	{
		MapRequest request = MapRequest.create(0);
		if (request != null)
		{
			request.requestMapAppInfo(handler);
			TileCache cache = TileCache.getInstance();
			if (cache != null)
				cache.addOverlay(request);
		}
		return true;
	}

	public static boolean requestGeoPoint(Handler nMapHandler, double d, double e)
	{
		MapRequest request = MapRequest.create(1);
		if (request != null)
		{
			request.requestCoordToAddress(nMapHandler, d, e);
			TileCache cache = TileCache.getInstance();
			if (cache != null)
				cache.addOverlay(request);
		}
		return true;
	}

	/**
	 * Unlike the other helpers, this one fills the request's fields directly, and it stores the
	 * code argument in result.
	 */
	public static boolean requestByCode(Handler nMapHandler, int i)
	{
		MapRequest request = MapRequest.create(54);
		if (request != null)
		{
			request.handler = nMapHandler;
			request.mode = 0;
			request.type = 54;
			request.status = Integer.MAX_VALUE;
			request.result = i;
			TileCache cache = TileCache.getInstance();
			if (cache != null)
				cache.addOverlay(request);
		}
		return true;
	}

	/**
	 * The instance is created lazily on first use, and creating it registers the overlay source
	 * with TileCache.
	 */
	public static MapRequestManager getInstance()
	{
		if (instance == null)
			instance = new MapRequestManager();
		return instance;
	}

	@Override
	public final void onTileChanged(int layerType, boolean enabled)
	{
		TileCache cache = TileCache.getInstance();
		if (enabled)
			cache.showOverlay(layerType);
		else
			cache.hideOverlay(layerType);
	}

	@Override
	public final void onTileRequested(TileImage tileImage)
	{
		// The tile is marked done before its request is queued, and the request is built from the
		// tile's key, height and size, with the tile kept in result.
		tileImage.markDone();
		MapRequest request = MapRequest
				.create(8);
		if (request == null)
			return;
		request.type = 8;
		request.result = tileImage;
		request.url = tileImage.getKey();
		request.mode = tileImage.getHeight();
		request.status = tileImage.getSize();
		TileCache cache = TileCache.getInstance();
		if (cache != null)
			cache.addOverlay(request);
	}

	@Override
	public final void onTilesCleared()
	{
		TileCache.getInstance().refreshAll();
	}
}

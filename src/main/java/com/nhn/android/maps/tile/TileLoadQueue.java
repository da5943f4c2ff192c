/*
 * Singleton queue of tile images waiting to be fetched over HTTP, filled through TileCallback
 * events. onTileRequested stores a tile under its getHeight value and sends message 1 to the
 * LooperThread. fetchNextTile takes the pending tile with the largest getSize, removes it,
 * downloads its key URL and passes the stream, or null, to the tile's load. startLoader must run
 * before onTileRequested or stop, because both use the loader.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.tile2.TileCallback;
import com.nhn.android.maps.tile2.TileImage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import unnamed.LooperThread;

public final class TileLoadQueue implements TileCallback {
	private static TileLoadQueue instance = null;

	/**
	 * Access is guarded by synchronizing on the map itself, and network work happens outside that
	 * lock.
	 */
	private final HashMap<Integer, TileImage> pendingTiles = new HashMap<Integer, TileImage>(25);
	private LooperThread loader = null;
	
	private TileLoadQueue() {}
	
	/** 대기 중인 타일 중 우선순위가 가장 높은 타일을 하나 받아온다. */
	private boolean fetchNextTile() {
		TileImage nextTile = null;
		
		synchronized (pendingTiles) {
			if (pendingTiles.size() > 0) {
				for (TileImage tile : pendingTiles.values()) {
					// The comparison is strict, so on ties the tile seen first in HashMap
					// iteration order wins; that order is unspecified. Example: sizes 3, 7, 7 pick
					// one of the 7s.
					if ((nextTile == null) || (nextTile.getSize() < tile.getSize())) {
						nextTile = tile;
					}
				}
				
				if (nextTile != null) {
					pendingTiles.remove(Integer.valueOf(nextTile.getHeight()));
				}
			}
		}
		
		if (nextTile != null) {
			try {
				HttpURLConnection connection = (HttpURLConnection)new URL(nextTile.getKey()).openConnection();
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setDoOutput(false);
				connection.setReadTimeout(10000);
				connection.connect();
				
				int responseCode = connection.getResponseCode();
				if (responseCode != HttpURLConnection.HTTP_OK) {
					// On a non-200 response, and in the catch below, the tile still gets a load
					// call, with a null stream.
					nextTile.load(null, 0, 0);
				} else {
					InputStream inputStream = connection.getInputStream();
					nextTile.load(inputStream, 0, 0);
					// The stream is closed once load returns, so load has to finish reading before
					// it returns.
					inputStream.close();
				}
				
				connection.disconnect();
			} catch (Exception e) {
				String logText = new StringBuilder("loadTile => error: ").append(e.getMessage()).toString();
				nextTile.load(null, 0, 0);
			}
			
			// true means a tile was taken out, whatever happened to its download; false means
			// nothing was pending.
			return true;
		}
		
		return false;
	}
	
	public static TileLoadQueue getInstance() {
		// The instance is created lazily, without locking.
		if (instance == null) {
			instance = new TileLoadQueue();
		}
		return instance;
	}
	
	public static boolean runFetch(TileLoadQueue instance) {
		return instance.fetchNextTile(); 
	}
	
	public final void stop() {
		Preconditions.checkNotNull(loader);
		loader.quitLooper();
	}
	
	@Override
	public final void onTileChanged(int tileId, boolean flag) {
		synchronized (pendingTiles) {
			// Removes a still-pending tile so it is never fetched; the flag is not read here.
			if (pendingTiles.containsKey(Integer.valueOf(tileId))) {
				TileImage t = pendingTiles.get(Integer.valueOf(tileId));
				if (t != null) {
					pendingTiles.remove(Integer.valueOf(tileId));
				}
			}
		}
	}

	@Override
	public final void onTileRequested(TileImage tile) {
		synchronized (pendingTiles) {
			int tileId = tile.getHeight();
			// A duplicate id keeps the tile stored first, but the loader is signalled anyway.
			if (!pendingTiles.containsKey(tileId)) {
				pendingTiles.put(tileId, tile);
			}
		}
		
		loader.getHandler().sendEmptyMessage(1);
	}
	
	/** 로딩할 타일 리스트를 초기화한다. */
	@Override
	public final void onTilesCleared() {
		synchronized (pendingTiles) {
			// A tile already taken by fetchNextTile is not in the map, so clearing does not affect
			// it.
			pendingTiles.clear();
		}
	}
	
	public final void startLoader() {
		loader = new LooperThread(this);
		loader.start();
	}
	
}

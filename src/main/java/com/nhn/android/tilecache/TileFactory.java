package com.nhn.android.tilecache;

import android.content.Context;

import com.nhn.android.maps.tile.SqliteStore;

/**
 * Defines a factory pattern interface to provide user defined tiles.
 */
public abstract interface TileFactory {
	/**
	 * Called at most once per slot index, when that slot of the cache's tile array is still empty.
	 */
	public abstract SqliteStore createTile(Context context, int index);
}

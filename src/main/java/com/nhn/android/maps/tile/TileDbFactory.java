/*
 * Lazily created singleton that opens a tile cache database whose file is chosen by layer kind.
 */
package com.nhn.android.maps.tile;

import android.content.Context;

import com.nhn.android.tilecache.TileFactory;

public final class TileDbFactory implements TileFactory
{
	private static TileDbFactory instance = null;

	public static TileDbFactory getInstance() {
		if (!(TileDbFactory.instance instanceof TileDbFactory)) {
			instance = new TileDbFactory();
		}
		return instance;
	}

	@Override
	public final SqliteStore createTile(Context context, int kind) {
		TileCacheDb tileDb;
		switch (kind) {
		case 0:
			tileDb = new TileCacheDb(context, "mapTile.db");
			break;
		case 1:
			tileDb = new TileCacheDb(context, "SatelliteTile.db");
			break;
		case 2:
			tileDb = new TileCacheDb(context, "OverlayTile.db");
			break;
		case 3:
			tileDb = new TileCacheDb(context, "TrafficTile.db");
			break;
		case 4:
			tileDb = new TileCacheDb(context, "BicycleTile.db");
			break;
		default:
			tileDb = null;
		}

		return tileDb;
	}
}

/*
 * Holds one tile's zoom, index, grid-pixel bounds, an int load state, and two Bitmaps that
 * swapBitmaps exchanges. Other code sets the state through setState; each isX test compares it
 * with one constant, and reset returns it to IDLE without touching the images. The static
 * lowMemory flag is read once at class load from the heap limit and picks the bitmap config used
 * for copies and decoding.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;

/**
 * One map tile of the current tile grid: its index at a zoom level, its 256x256 bounds on the tile
 * pixel plane, its load state and its images (the tile and a layer drawn over it).
 */
public final class TileBitmap {
	/**
	 * Heaps under 24 MB count as low memory; their tiles are decoded as 16-bit images and layers
	 * are kept as separate images rather than drawn into the tile.
	 */
	private static final boolean lowMemory = Runtime.getRuntime().maxMemory() < 24L * 1024 * 1024;

	/**
	 * RGB_565 uses 2 bytes per pixel and ARGB_8888 uses 4, so a 256x256 tile takes 128 KB instead
	 * of 256 KB.
	 */
	public static final Bitmap.Config defaultConfig = lowMemory ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;

	// load states: 0 idle, 1 waiting while requests are suspended, 2 requested; 3 to 6 mark a
	// further request of the map type, type 3, type 5 or type 4 due; 7 cancelled, 8 done
	static final int IDLE = 0, WAITING = 1, REQUESTED = 2, DOWNLOADED = 3, RETRYING = 4, PENDING = 5, DRAWN = 6,
			CANCELLED = 7, DONE = 8;

	private final int zoom;
	private final int x;
	private final int y;
	/**
	 * Computed once in the constructor, because hashKey loops over every lower zoom level.
	 */
	private final int hashKey;
	private final TileRect bounds;
	private int state;
	private Bitmap bitmap;
	private Bitmap backBitmap;

	public TileBitmap(int zoom, int x, int y) {
		this.zoom = zoom;
		this.x = x;
		this.y = y;
		this.hashKey = hashKey(zoom, x, y);
		// The tile size is fixed at 256 grid pixels; the origin comes from
		// GridProjection.tileToPixel applied to each index.
		this.bounds = new TileRect(GridProjection.tileToPixel(x), GridProjection.tileToPixel(y), 256, 256);
	}

	/**
	 * Unique per tile over all zoom levels: the tiles of lower levels come first, then this
	 * level's tiles row by row.
	 */
	public static int hashKey(int zoom, int x, int y) {
		int base = 0;
		// Adds up the tile counts of every zoom from the minimum up to, but not including, this
		// one.
		for (int z = GridProjection.getMinZoom(); z < zoom; z++) {
			base += GridProjection.getTilesAcross(z) * GridProjection.getTilesDown(z);
		}
		// For example, if the minimum zoom had 2x2 tiles and the next zoom 4x4 tiles, tile (3, 1)
		// at the next zoom gets 4 + 1*4 + 3 = 11.
		return base + y * GridProjection.getTilesAcross(zoom) + x;
	}

	public static boolean isLowMemory() {
		return lowMemory;
	}

	public static boolean canUseDefaultConfig() {
		return !lowMemory;
	}

	public final int getZoom() {
		return zoom;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getHashKey() {
		return hashKey;
	}

	public final TileRect getBounds() {
		return bounds;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final boolean isIdle() {
		return state == IDLE;
	}

	public final boolean isLoading() {
		return state == WAITING;
	}

	public final boolean isDecoding() {
		return state == REQUESTED;
	}

	public final boolean isDownloaded() {
		return state == DOWNLOADED;
	}

	public final boolean isRetrying() {
		return state == RETRYING;
	}

	public final boolean isPending() {
		return state == PENDING;
	}

	public final boolean isDrawn() {
		return state == DRAWN;
	}

	public final boolean isCancelled() {
		return state == CANCELLED;
	}

	/**
	 * True once loading has ended, with nothing more to fetch for this tile.
	 */
	public final boolean isFailed() {
		return state == DONE;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Bitmap getBackBitmap() {
		return backBitmap;
	}

	public final void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
	}

	public final void swapBitmaps() {
		Bitmap tmp = bitmap;
		bitmap = backBitmap;
		backBitmap = tmp;
	}

	/**
	 * A copy of the tile image, or null while there is none.
	 */
	public final Bitmap copyBitmap() {
		// Keeps the source config when it is known and falls back to defaultConfig when getConfig
		// returns null. A recycled image gives null, since copying it would throw.
		return (bitmap == null || bitmap.isRecycled()) ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : defaultConfig, false);
	}

	public final void clearBitmaps() {
		if (bitmap != null) {
			// Both images are recycled, so a reference obtained earlier from getBitmap or
			// getBackBitmap must not be drawn afterwards.
			bitmap.recycle();
			bitmap = null;
		}
		if (backBitmap != null) {
			backBitmap.recycle();
			backBitmap = null;
		}
	}

	public final void reset() {
		// Only the state changes; the images stay until clearBitmaps runs.
		state = IDLE;
	}
}

/*
 * A mutable tile address whose public fields are filled in one of two forms. The three-int
 * constructor sets the tile index; the constructor with an extra byte, and set, store a grid
 * position in lastX and lastY. The byte argument is not read and only tells the two constructors
 * apart.
 */
package com.nhn.android.maps.tile;

/**
 * One tile address at a zoom level: the tile index (x, y) with a 0..255 pixel offset inside it
 * (startX, startY), the absolute grid position (lastX, lastY), and the tile URL once built.
 * GridProjection converts between the two forms.
 */
public final class TileKey {
	public int zoom;
	public int x;
	public int y;
	public int startX;
	public int startY;
	public int lastX;
	public int lastY;
	public String label;

	public TileKey() {
	}

	/**
	 * Tile index form, offset 0 inside the tile.
	 */
	public TileKey(int zoom, int x, int y) {
		this.zoom = zoom;
		this.x = x;
		this.y = y;
	}

	/**
	 * Grid position form; fillTileInfo then derives the tile index and offset.
	 */
	public TileKey(int zoom, int gridX, int gridY, byte form) {
		set(zoom, gridX, gridY);
	}

	/**
	 * Writes only zoom, lastX and lastY; the index, offset and label fields keep their earlier
	 * values.
	 */
	public final void set(int zoom, int gridX, int gridY) {
		this.zoom = zoom;
		this.lastX = gridX;
		this.lastY = gridY;
	}
}

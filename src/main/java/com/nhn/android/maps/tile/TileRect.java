/*
 * An int rectangle stored as an origin point and a size point. It supports containment tests,
 * overlap area, in-place intersection, and clamping into a bounds size. getEndX and getEndY return
 * the same values as getMaxX and getMaxY.
 */
package com.nhn.android.maps.tile;

/**
 * Integer rectangle given by its origin and size, in grid pixels (y grows upward) or in screen
 * pixels. The far edges, origin + size, are exclusive.
 */
public final class TileRect {
	public final IntPoint origin = new IntPoint();
	public final IntPoint size = new IntPoint();

	public TileRect() {
	}

	public TileRect(TileRect other) {
		this(other.origin.x, other.origin.y, other.size.x, other.size.y);
	}

	public TileRect(int x, int y, int width, int height) {
		origin.set(x, y);
		size.set(width, height);
	}

	public final void setSize(int width, int height) {
		size.set(width, height);
	}

	public final void clearOrigin() {
		origin.set(0, 0);
	}

	public final int getMaxX() {
		return origin.x + size.x;
	}

	public final int getMaxY() {
		return origin.y + size.y;
	}

	public final int getEndX() {
		return getMaxX();
	}

	public final int getEndY() {
		return getMaxY();
	}

	public final boolean contains(int x, int y) {
		// Half-open: the origin is inside but (getMaxX(), y) is not, so two adjacent rectangles
		// never both contain one point.
		return x >= origin.x && x < getMaxX() && y >= origin.y && y < getMaxY();
	}

	/**
	 * Area shared with the other rectangle, 0 when they do not overlap.
	 */
	public final int intersectArea(TileRect other) {
		int w = Math.min(getMaxX(), other.getMaxX()) - Math.max(origin.x, other.origin.x);
		int h = Math.min(getMaxY(), other.getMaxY()) - Math.max(origin.y, other.origin.y);
		// For example, (0,0,10,10) and (5,5,10,10) overlap in 5 x 5 = 25. Rectangles that only
		// touch give w or h of 0, and so an area of 0.
		return (w > 0 && h > 0) ? w * h : 0;
	}

	/**
	 * Shrinks this rectangle to its overlap with the other one; returns false, leaving it
	 * unchanged, when they do not overlap.
	 */
	public final boolean intersectWith(TileRect other) {
		int left = Math.max(origin.x, other.origin.x);
		int bottom = Math.max(origin.y, other.origin.y);
		int right = Math.min(getMaxX(), other.getMaxX());
		int top = Math.min(getMaxY(), other.getMaxY());
		// Overlaps that are empty or only touch at an edge return before any field is written.
		if (right <= left || top <= bottom) {
			return false;
		}
		origin.set(left, bottom);
		size.set(right - left, top - bottom);
		return true;
	}

	/**
	 * Moves the rectangle so it lies inside (0, 0, bounds); on an axis where it is larger than the
	 * bounds it is centred on them instead.
	 */
	public final void clampTo(IntPoint bounds) {
		origin.x = clampAxis(origin.x, size.x, bounds.x);
		origin.y = clampAxis(origin.y, size.y, bounds.y);
	}

	private static int clampAxis(int start, int length, int limit) {
		// For example, limit 100 with length 120 gives −10, splitting the overhang evenly; a
		// length equal to the limit gives 0.
		if (length >= limit) {
			return (limit - length) / 2;
		}
		// For example, limit 100, length 30 and start 90 give min(90, 70) = 70; a negative start
		// gives 0.
		return Math.max(0, Math.min(start, limit - length));
	}
}

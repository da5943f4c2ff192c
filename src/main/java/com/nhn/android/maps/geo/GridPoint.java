/*
 * A mutable pair of int coordinates with public fields; the no-argument constructor starts at (0,
 * 0).
 */
package com.nhn.android.maps.geo;

/**
 * Integer point on the projected map grid (or on the tile pixel plane derived from it). y grows
 * upward, unlike screen coordinates.
 */
public final class GridPoint {
    public int x;
    public int y;

    public GridPoint() {
        this(0, 0);
    }

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

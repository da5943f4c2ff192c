/*
 * Receives a tile's data stream, possibly null, and load's size.
 */
package com.nhn.android.maps.tile2;

import java.io.InputStream;

public interface TileLoadListener {
    public void onLoaded(InputStream in, TileImage tile, int good);
}

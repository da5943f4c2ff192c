package com.nhn.android.maps.tile2;

/**
 * Engine that fetches tile images: takes tile requests, cancels one by id, and drops them all.
 */
public interface TileCallback {
    void onTileRequested(TileImage tile);
    void onTilesCleared();
    void onTileChanged(int tileId, boolean erase);
}

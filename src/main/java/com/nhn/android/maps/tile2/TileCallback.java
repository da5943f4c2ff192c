package com.nhn.android.maps.tile2;

/**
 * Reports the result of one tile request: loaded, failed, or progress.
 */
public interface TileCallback {
    void onLoaded(TileImage tile);
    void onFailed();
    void onProgress(int progress, boolean aborted);
}

package com.nhn.android.tilecache;

/**
 * Supplies the items the cache queues when overlays are cleared, refreshed or shown by id.
 */
public abstract interface OverlaySource {
    /**
     * Gets the next overlay item to load.
     */
    public abstract TileItem getItem();

    /**
     * Gets the indexed overlay item to load.
     */
    public abstract TileItem getItemAt(int index);

    /**
     * Gets the default item.
     */
    public abstract TileItem getDefaultItem();
}

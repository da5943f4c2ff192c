/*
 * Called by TouchListener with the resolver's slots when a drop is dispatched.
 */
package com.nhn.android.overlay;

import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.maps.tile.ItemList;

public interface OverlayDropListener {
    void onItemDropped(ItemList slots, DraggableOverlay overlay, TileDrawable item);
}

package com.nhn.android.overlay;

/**
 * Receives an item tapped where several items overlap, with the overlap result.
 */
public interface OverlayDropListener {
    void onItemDropped(com.nhn.android.maps.dck.fwejdsxixb slots, DraggableOverlay overlay, com.nhn.android.maps.jnc.kly item);
}

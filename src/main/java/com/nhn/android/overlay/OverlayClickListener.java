package com.nhn.android.overlay;

import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;

/**
 * Called when an item of an overlay is clicked.
 */
public interface OverlayClickListener {
    /**
     * Receives both the overlay and the item that was clicked.
     */
    public void onClick(Overlay item, OverlayItem overlayItem);
}

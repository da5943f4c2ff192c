package com.nhn.android.overlay;

import com.nhn.android.maps.overlay.TileDrawable;

/**
 * Shows a balloon for a selected overlay and closes it again.
 */
public interface PopupHost {
    /**
     * Closes the balloon that showBalloon opened.
     */
    public void close();
    public void showBalloon(DraggableOverlay item, TileDrawable layer);
}

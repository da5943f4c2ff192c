/*
 * Callout contract; ListPopup.selectItem calls showFor with the chosen item's layer.
 */
package com.nhn.android.overlay;

import com.nhn.android.maps.overlay.TileDrawable;

/**
 * For displaying call outs.
 */
public interface BalloonPresenter {
    public void present(DraggableOverlay item, TileDrawable layer);
    public void showFor(TileDrawable layer);
}

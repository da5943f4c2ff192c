package com.nhn.android.overlay;

import com.nhn.android.maps.NMapView;

/**
 * A layer of overlays that can be updated for a map view and given click
 * listeners.
 */
public interface OverlayLayer {
    /**
     * Redraws this layer for the map view, passing aspect-ratio and bitmap-filtering flags.
     */
    public void updateView(NMapView mapView, boolean useAspectRatio, boolean filterBitmap);
    public void addItem(OverlayClickListener handler);
}

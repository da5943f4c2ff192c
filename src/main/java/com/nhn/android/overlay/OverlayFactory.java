package com.nhn.android.overlay;

import android.graphics.Rect;

import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;

/**
 * Creates {@link AnimatedOverlay} instances for overlay items.
 */
public interface OverlayFactory {
    /**
     * @return an {@link AnimatedOverlay} style instance.
     */
    public abstract AnimatedOverlay createOverlay(Overlay parent, OverlayItem item, Rect target);
}

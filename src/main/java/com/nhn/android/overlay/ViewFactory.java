package com.nhn.android.overlay;

import android.graphics.Rect;
import android.view.View;

import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;

/**
 * Creates views for overlay items.
 */
public interface ViewFactory {
    /**
     * Creates a view for the given overlay item.
     * 
     * @param owner
     *            The Overlay creating the view.
     * @param item
     *            The OverlayItem to display with the view.
     */
    View createView(Overlay owner, OverlayItem item, Rect bounds);
}

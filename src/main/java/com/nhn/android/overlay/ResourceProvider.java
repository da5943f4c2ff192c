package com.nhn.android.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.OverlayItem;

/**
 * Provides the drawables, colors and text used by {@link BalloonOverlay}.
 */
public interface ResourceProvider {
    /**
     * The text colors, indexed by the item state: normal, focused, selected
     * and pressed.
     */
    public int[] getTextColors();

    /**
     * A string shown on the icon of an {@link OverlayItem}.
     */
    public String getTitle(OverlayItem item);

    /**
     * The icons, indexed by the item state: normal, focused and selected or
     * pressed.
     */
    public Drawable[] getIcons();

    /**
     * Variant of {@code getIcons()} that allows for drawables that are specific
     * to the item.
     * 
     * @see #getIcons()
     */
    public Drawable[] getIconsFor(OverlayItem item);

    /**
     * The background of the balloon.
     */
    public Drawable getBackground();
}

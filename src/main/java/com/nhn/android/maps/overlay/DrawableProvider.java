/*
 * Callback that supplies a drawable for a resource id, state and overlay item.
 */
package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.OverlayItem;

public interface DrawableProvider {
    public abstract Drawable provideDrawable(int resId, int state, OverlayItem item);
}

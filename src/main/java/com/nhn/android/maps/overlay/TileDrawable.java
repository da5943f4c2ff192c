/*
 * Overlay item that fetches its drawables on demand from a DrawableProvider keyed by tileId and
 * exposes dirty and locked bit flags.
 */
package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.OverlayItem;

public final class TileDrawable extends OverlayItem {
    private static final int LOCATION_FLAG = 0x00000080;
    private static final int DIRTY_FLAG = 8;

    private DrawableProvider drawableProvider;
    private int index;
    private int flags;
    private boolean ready;
    private int tileId;
    private boolean enabled;

    @Override
    public final Drawable getStateDrawable(int state) {
        Drawable drawable;
        // No fetch unless tileId is positive and a provider is set.
        if (tileId > 0 && drawableProvider != null) {
            drawable = drawableProvider.provideDrawable(tileId, state, this);
            if (drawable != null && drawable != selectedDrawable) {
                setSelectedDrawable(drawable);
                // Only a drawable without bounds gets center-bottom bounds; existing bounds are
                // kept.
                if (drawable.getBounds().isEmpty()) {
                    OverlayItem.setBoundsCenterBottom(drawable);
                }
            }
        }
        return super.getStateDrawable(state);
    }
    @Override
    public final Drawable getIcon() {
        if (this.icon == null) {
            // The state-0 lookup runs first so a provider drawable is in place before the
            // superclass icon call.
            this.getStateDrawable(0);
            if (drawableProvider != null) {
            }
        }

        return super.getIcon();
    }
    /**
     * flags is a bit set: isDirty tests 0x08 and isLocked 0x80, so 0x88 reports both.
     */
    public final boolean isDirty() {
        return (flags & DIRTY_FLAG) != 0;
    }
    public final int getIndex() {
        return index;
    }
    public final boolean isReady() {
        return ready;
    }
    public final boolean isLocked() {
        return ((flags) & LOCATION_FLAG) != 0;
    }
    public final boolean isEnabled() {
        return enabled;
    }
}

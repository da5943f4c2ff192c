/*
 * Indexed read access to a shared list of TileDrawable items, stored without copying.
 */
package com.nhn.android.maps.overlay;

import java.util.List;

public final class OverlayList {
    private List<TileDrawable> items;

    public OverlayList(List<TileDrawable> items) {
        this.items = items;
    }
    
    public final int size() {
        return items.size();
    }
    public final TileDrawable get(int position) {
        // Out-of-range positions such as -1 or size() return null rather than throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        
        return items.get(position);
    }
}

package com.nhn.android.maps.tile;

import com.nhn.android.overlay.DraggableOverlay;

public final class TileRefreshTask implements Runnable {

	@Override
	public final void run() {
		// The long-press item is looked up again after finishDrag, so it must still be non-null at
		// that point.
		if (DraggableOverlay.getLongPressItem(owner) != null) {
			owner.finishDrag(DraggableOverlay.getLongPressItem(owner));
			// the long-pressed item is cleared once its state is non-zero
			if (DraggableOverlay.getLongPressItem(owner).getVisibility() != 0) {
				DraggableOverlay.clearLongPressItem(owner);
			}
		}
	}
	
	DraggableOverlay owner;
}

/*
 * Pairs a draggable overlay with one of its tile drawables so that both travel as one value. The
 * fields are package-visible and not final.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;

public final class LayerSourcePair {
	DraggableOverlay source;
	TileDrawable layer;

	public LayerSourcePair(DraggableOverlay source, TileDrawable layer) {
		this.source = source;
		this.layer = layer;
	}

	public final TileDrawable getLayer() {
		return this.layer;
	}

	public final DraggableOverlay getSource() {
		return this.source;
	}
}

/*
 * Handles callout clicks: for a non-null item on a DraggableOverlay, it tells that overlay to
 * deselect the item, cast to TileDrawable. Clicks on any other overlay do nothing.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.OverlayClickListener;

public final class CalloutClickListener implements OverlayClickListener
{
	@Override
	public final void onClick(Overlay paramOverlay,
			OverlayItem paramOverlayItem)
	{
		if (paramOverlayItem == null)
			throw new IllegalArgumentException(
					"NMapCalloutOverlay.OnClickListener should have a valid overlayItem.");

		// The item must be a TileDrawable here, or the cast throws ClassCastException.
		if (paramOverlay instanceof DraggableOverlay)
			((DraggableOverlay) paramOverlay)
					.notifyItemDeselected((TileDrawable) paramOverlayItem);
	}
}

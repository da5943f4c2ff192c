/*
 * Reacts to an item being selected on an overlay by updating the selection state kept in a
 * TouchListener: the selected overlay, the current overlay and the overlay's selected item. When
 * the handling asks for it, the map is then redrawn.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.ItemOverlay;
import com.nhn.android.maps.OnItemSelectListener;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.TouchListener;

public final class OverlaySelectionHandler implements OnItemSelectListener {
   /**
    * Must be set before the first callback; every state read and write goes through it.
    */
   TouchListener overlayManager;

   @Override
   public final void onItemSelected(ItemOverlay itemOverlay, OverlayItem item) {
      boolean redraw = true;
      // A null item from an overlay that is not the selected one only clears that overlay's own
      // item, with no redraw.
      if(TouchListener.getSelected(this.overlayManager) != itemOverlay && item == null) {
         if(itemOverlay instanceof DraggableOverlay) {
            ((DraggableOverlay)itemOverlay).setSelectedItem((TileDrawable)item);
         }
      } else {
         // Captured before the current overlay is cleared, so handleItem learns whether one was
         // showing.
         boolean calloutVisible = TouchListener.getCurrentOverlay(this.overlayManager) != null
               || TouchListener.getView(this.overlayManager) != null;
         if(TouchListener.getCurrentOverlay(this.overlayManager) != null) {
            // Picking an item on the already selected overlay resets the selection first, so the
            // previous overlay read below is null and is not cleared.
            if(TouchListener.getSelected(this.overlayManager) == itemOverlay && item != null) {
               TouchListener.setSelected(this.overlayManager, (DraggableOverlay)null);
            }

            TouchListener.clearCurrentOverlay(this.overlayManager);
         }

         boolean focusable;
         if(item != null && item instanceof TileDrawable) {
            focusable = ((TileDrawable)item).isEnabled();
         } else {
            focusable = true;
         }

         // Disabled items skip handleItem and keep redraw true, and then have their selection
         // cleared below.
         if(focusable) {
            redraw = TouchListener.handleItem(this.overlayManager, itemOverlay, item, calloutVisible);
         }

         DraggableOverlay previous = TouchListener.getSelected(this.overlayManager);
         if(item == null && TouchListener.getCurrentOverlay(this.overlayManager) == null) {
            TouchListener.setSelected(this.overlayManager, (DraggableOverlay)null);
         } else {
            // A non-null item, or a current overlay left by handleItem, makes this overlay the
            // selected one; the cast requires it to be a DraggableOverlay.
            TouchListener.setSelected(this.overlayManager, (DraggableOverlay)itemOverlay);
         }

         if(previous != null && previous != itemOverlay) {
            previous.clearSelection();
         }

         if(redraw) {
            if(itemOverlay instanceof DraggableOverlay) {
               DraggableOverlay draggable = (DraggableOverlay)itemOverlay;
               draggable.setSelectedItem((TileDrawable)item);
               if(!focusable) {
                  draggable.clearSelection();
               }
            }

            TouchListener.getMapView(this.overlayManager).invalidate();
         }
      }
   }
}

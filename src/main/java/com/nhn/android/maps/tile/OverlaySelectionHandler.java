package com.nhn.android.maps.tile;

import com.nhn.android.maps.ItemOverlay;
import com.nhn.android.maps.OnItemSelectListener;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;
import com.nhn.android.overlay.TouchListener;

public final class OverlaySelectionHandler implements OnItemSelectListener {
   TouchListener overlayManager;

   @Override
   public final void onItemSelected(ItemOverlay itemOverlay, OverlayItem item) {
      boolean redraw = true;
      // Selecting nothing on an overlay that is not the selected one only pushes the null focus
      // down to it; callout and selection state stay untouched.
      if(TouchListener.getSelectedOverlay(this.overlayManager) != itemOverlay && item == null) {
         if(itemOverlay instanceof DraggableOverlay) {
            ((DraggableOverlay)itemOverlay).setFocusedItem((TileDrawable)item);
         }
      } else {
         boolean calloutVisible = TouchListener.isCalloutVisible(this.overlayManager);
         if(TouchListener.getCalloutOverlay(this.overlayManager) != null) {
            // Choosing a new item on the already selected overlay drops the selection first, so
            // hiding the callout does not act on it as the current owner.
            if(TouchListener.getSelectedOverlay(this.overlayManager) == itemOverlay && item != null) {
               TouchListener.setSelectedOverlay(this.overlayManager, (DraggableOverlay)null);
            }

            this.overlayManager.hideCallout();
         }

         boolean focusable;
         if(item != null && item instanceof TileDrawable) {
            focusable = ((TileDrawable)item).isFocusable();
         } else {
            focusable = true;
         }

         // Items that report themselves not focusable get no callout, and redraw then stays true.
         if(focusable) {
            redraw = TouchListener.showCallout(this.overlayManager, itemOverlay, item, calloutVisible);
         }

         DraggableOverlay previous = TouchListener.getSelectedOverlay(this.overlayManager);
         // A null item clears the selection only when no callout overlay exists; otherwise the
         // overlay stays selected.
         if(item == null && TouchListener.getCalloutOverlay(this.overlayManager) == null) {
            TouchListener.setSelectedOverlay(this.overlayManager, (DraggableOverlay)null);
         } else {
            TouchListener.setSelectedOverlay(this.overlayManager, (DraggableOverlay)itemOverlay);
         }

         // The old overlay loses focus only after the new selection is stored, and not when it is
         // the same overlay.
         if(previous != null && previous != itemOverlay) {
            previous.clearFocus();
         }

         if(redraw) {
            if(itemOverlay instanceof DraggableOverlay) {
               DraggableOverlay draggable = (DraggableOverlay)itemOverlay;
               draggable.setFocusedItem((TileDrawable)item);
               // A non-focusable item is set and then cleared again, so the overlay redraws
               // without keeping focus.
               if(!focusable) {
                  draggable.clearFocus();
               }
            }

            TouchListener.getMapView(this.overlayManager).invalidate();
         }
      }
   }
}

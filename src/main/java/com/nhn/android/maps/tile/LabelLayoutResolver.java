/*
 * Collects the ready labels with visibility 0 that crowd around one focused item, so they can be
 * laid out as a group. layoutLabels puts the focused item in the first slot and makes one pass
 * over the draggable overlays, adding items whose shrunk bounds overlap a placed one. It then
 * keeps rescanning for items that touch the growing union of bounds until a full scan adds
 * nothing. The slot list and the three scratch rectangles are reused, so each call overwrites what
 * getSlots returned before.
 */
package com.nhn.android.maps.tile;

import android.graphics.Rect;

import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.overlay.OverlayList;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;

import java.util.List;

public final class LabelLayoutResolver {
   /**
    * Ordered overlay/item pairs from the last layoutLabels call; cleared at the start of each call
    * and left empty when no group forms.
    */
   private final ItemList slots;
   private final Rect focusRect;
   private final Rect candidateRect;
   private final Rect unionRect;
   private DraggableOverlay focusedOverlay;
   private TileDrawable focusedItem;

   public LabelLayoutResolver() {
      this.slots = new ItemList();
      this.focusRect = new Rect();
      this.candidateRect = new Rect();
      this.unionRect = new Rect();
   }

   // Returns 1 if the item is already placed, 0 if it overlaps a placed item, -1 otherwise.
   private int checkCollision(TileDrawable item) {
      int count = this.slots.size();
      if(count > 0) {
         // Shrinks the tested bounds: left, top and right move in by 20% of the width, and the
         // bottom by 30% of the height, or by the width inset when rotation is 0.5. Bounds of
         // 100x50 give insets of 20 and 15 and leave a 60x15 box, so labels must overlap by more
         // than their edges to count.
         this.focusRect.set(item.getBounds());
         int insetX = (int)((float)this.focusRect.width() * 0.2F);
         int insetY = (int)((float)this.focusRect.height() * 0.3F);
         this.focusRect.left += insetX;
         this.focusRect.top += insetX;
         this.focusRect.right -= insetX;
         this.focusRect.bottom -= item.getRotation() == 0.5F ? insetX : insetY;

         for(int index = 0; index < count; ++index) {
            LayerSourcePair pair = this.slots.get(index);
            if(pair != null) {
               TileDrawable placed = pair.layer;
               if(item == placed) {
                  return 1;
               }

               if(placed != null) {
                  this.candidateRect.set(placed.getBounds());
               }
            }

            // Each placed item's bounds get the same shrink, with the rotation test taken from the
            // tested item.
            int candidateInsetX = (int)((float)this.candidateRect.width() * 0.2F);
            int candidateInsetY = (int)((float)this.candidateRect.height() * 0.3F);
            this.candidateRect.left += candidateInsetX;
            this.candidateRect.top += candidateInsetX;
            this.candidateRect.right -= candidateInsetX;
            Rect candidate = this.candidateRect;
            int bottom = candidate.bottom;
            if(item.getRotation() == 0.5F) {
               candidateInsetY = candidateInsetX;
            }

            candidate.bottom = bottom - candidateInsetY;
            if(this.focusRect.intersects(this.candidateRect.left, this.candidateRect.top, this.candidateRect.right, this.candidateRect.bottom)) {
               return 0;
            }
         }

         return -1;
      }

      return -1;
   }

   public final int layoutLabels(List<Overlay> overlays, DraggableOverlay overlay, TileDrawable item) {
      this.slots.clear();
      if(item.isReady()) {
         this.focusedOverlay = overlay;
         this.focusedItem = item;
         this.slots.add(overlay, item);
         this.unionRect.set(item.getBounds());

         for(int overlayIndex = overlays.size() - 1; overlayIndex >= 0; --overlayIndex) {
            Overlay current = overlays.get(overlayIndex);
            if(current instanceof DraggableOverlay) {
               DraggableOverlay draggable = (DraggableOverlay)current;
               OverlayList items = draggable.getItemList();
               int itemCount = items.size();

               for(int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                  TileDrawable candidate = items.get(itemIndex);
                  if(candidate != null && candidate.isReady() && candidate.getVisibility() == 0) {
                     int collision = this.checkCollision(candidate);
                     // An already placed item (result 1) is removed and added again, an
                     // overlapping one (0) is appended, and -1 is skipped. Each added item grows
                     // the union rectangle.
                     if(collision > 0) {
                        this.slots.remove(draggable, candidate);
                     }

                     if(collision >= 0) {
                        this.slots.add(draggable, candidate);
                        this.unionRect.union(candidate.getBounds());
                     }
                  }
               }
            }
         }

         // Keep pulling in overlapping items until no new one is found.
         int added;
         // Each pass adds at most one item, then restarts from the last overlay, because the new
         // item can widen the union and bring earlier items into reach. An item already in a slot
         // is never added again, so the loop ends once a full scan finds nothing new.
         do {
            int overlayIndex = overlays.size() - 1;

            search:
            while(true) {
               if(overlayIndex < 0) {
                  added = 0;
                  break;
               }

               Overlay current = overlays.get(overlayIndex);
               if(current instanceof DraggableOverlay) {
                  DraggableOverlay draggable = (DraggableOverlay)current;
                  OverlayList items = draggable.getItemList();
                  int itemCount = items.size();

                  for(int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                     TileDrawable candidate = items.get(itemIndex);
                     if(candidate != null && candidate.isReady() && candidate.getVisibility() == 0) {
                        Rect bounds = candidate.getBounds();
                        // A candidate needs bounds touching the union, no slot yet, and shrunk
                        // bounds that overlap a placed item.
                        if(this.unionRect.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom) && this.slots.indexOf(draggable, candidate) < 0 && this.checkCollision(candidate) == 0) {
                           int slotCount = this.slots.size();

                           int position;
                           // Finds the insert position: just before the first slot from the same
                           // overlay whose index is larger, else at the end. With slots from this
                           // overlay at indices 2 and 5, a candidate with index 3 goes before 5.
                           for(position = 0; position < slotCount; ++position) {
                              LayerSourcePair pair = this.slots.get(position);
                              if(pair != null && pair.source == draggable && candidate.getIndex() < pair.layer.getIndex()) {
                                 break;
                              }
                           }

                           this.slots.insert(draggable, candidate, position);
                           this.unionRect.union(candidate.getBounds());
                           added = 1;
                           break search;
                        }
                     }
                  }
               }

               --overlayIndex;
            }
         } while(added > 0);

         // A group needs the focused item plus at least one other; otherwise the slots are emptied
         // and 0 is returned.
         if(this.slots.size() > 1) {
            return this.slots.size();
         }

         this.slots.clear();
         return 0;
      }

      return 0;
   }

   public final ItemList getSlots() {
      return this.slots;
   }
}

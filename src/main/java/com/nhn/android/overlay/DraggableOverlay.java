/*
 * Shows the items of an OverlayList as a map item overlay and lets the user drag a focused item to
 * a new place. A touch down records the down point. It arms a 250 ms long-press callback for a
 * locked focused item. When touch bit 8 is set, it starts dragging a focused item whose isDirty()
 * is true. During a drag, move events shift the item by the finger's travel and redraw it. Any
 * other action drops the item at the matching geo point and tells the drag listener. drawItemAt
 * draws the dragged item at its drag position instead of its stored location.
 */
package com.nhn.android.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.nhn.android.maps.ItemOverlay;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.overlay.OverlayList;
import com.nhn.android.maps.overlay.TileDrawable;

public final class DraggableOverlay extends ItemOverlay {
   private OverlayHost selection;
   private PopupHost dragListener;
   private TouchListener overlayManager;
   private boolean dragging;
   /**
    * When set, a tap the base overlay does not handle moves this item to the tapped point.
    */
   private TileDrawable tapItem;
   private BalloonPresenter handler;
   /**
    * Union of the old and new item bounds, redrawn on each drag move.
    */
   private Rect dirtyRect;
   /**
    * Screen bounds of the dragged item at its last position.
    */
   private Rect itemBounds;
   private OverlayList itemList;
   /**
    * The dragged item's screen position when the drag started.
    */
   private Point scrollOffset;
   /**
    * Down position of the current gesture; drag offsets are measured from it.
    */
   private int downX;
   private int downY;
   private OverlayTouchListener touchListener;
   private int touchFlags2;
   /**
    * Non-null only while a drag is in progress; move events are then handled here and do not reach
    * the base overlay.
    */
   private TileDrawable draggedItem;
   /**
    * Current screen position of the dragged item.
    */
   private Point dragOffset;
   /**
    * Locked item whose long-press callback is pending; null when none is armed.
    */
   private TileDrawable longPressItem;
   private Runnable longPressRunnable;
   private Dismissable dragGate;

   public DraggableOverlay(OverlayList itemList) {
      this.itemList = itemList;
   }

   protected final void clearTouchListener() {
      if(this.touchListener != null) {
         OverlayTouchListener l = this.touchListener;
      }

   }

   /**
    * These two go to the balloon handler when one is set: a selection goes to present and a
    * deselection to showFor.
    */
   public final void notifyItemSelected(TileDrawable item) {
      if(this.handler != null) {
         this.handler.present(this, item);
      }

   }

   public final void notifyItemDeselected(TileDrawable item) {
      if(this.handler != null) {
         this.handler.showFor(item);
      }

   }

   /**
    * Does nothing if no long press is armed.
    */
   private void cancelLongPress(NMapView mapView) {
      if(this.longPressItem != null) {
         this.longPressItem = null;
         mapView.removeCallbacks(this.longPressRunnable);
      }

   }

   /**
    * Moves the item's bounds to screen position (x, y) and grows them by 1 px on every side.
    * Example: bounds (-10,-20,10,0) at (100,200) become (89,179,111,201).
    */
   private void computeItemBounds(TileDrawable item, int x, int y, Rect bounds) {
      Rect r = this.getItemBounds((OverlayItem)item);
      bounds.set(r);
      bounds.offset(x, y);
      bounds.inset(-1, -1);
   }

   private void clearSelection2() {
      if(this.selection != null) {
         OverlayHost h = this.selection;
      }
   }

   @Override
   protected final boolean onItemClick(int index) {
      if(super.selectedIndex != index) {
         this.setTouchIndex(index);
      } else {
         this.setTouchIndex(-1);
      }

      return true;
   }

   @Override
   public final void drawItemAt(Canvas canvas, NMapView mapView, boolean shadow, Drawable drawable, OverlayItem item) {
      // The dragged item ignores its geo position and is drawn at dragOffset. When the map is
      // ready, the matrix is saved (flag 1), counter-rotated by mapView.getScale() about that
      // point, and restored after drawing.
      if(item == this.draggedItem) {
         if(mapView.isReady()) {
            canvas.save(1);
            Matrix m = canvas.getMatrix();
            m.preRotate(-mapView.getScale(), (float)this.dragOffset.x, (float)this.dragOffset.y);
            canvas.setMatrix(m);
         }

         drawDrawable(canvas, drawable, this.dragOffset.x, this.dragOffset.y, shadow);
         if(mapView.isReady()) {
            canvas.restore();
         }
      } else {
         super.drawItemAt(canvas, mapView, shadow, drawable, item);
      }

   }

   @Override
   public final boolean onTap(int x, int y, NMapView mapView) {
      // Only taps that the base overlay ignores move tapItem.
      boolean handled = super.onTap(x, y, mapView);
      if(!handled && this.tapItem != null) {
         GeoPoint2 p = mapView.getProjection().screenToPoint(x, y);
         this.tapItem.setGeoPoint(p);
         TileDrawable selected = this.tapItem;
         this.clearSelection2();
         mapView.postInvalidate();
      }

      return handled;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event, NMapView mapView) {
      boolean consumedTouch = true;
      boolean moving;
      if(this.draggedItem != null) {
         int action = event.getAction();
         int x = (int)event.getX();
         int y = (int)event.getY();
         // The offset is the start position plus the finger's travel. Example: start (300,400),
         // down (310,420) and now (350,470) give (340,450).
         this.dragOffset.x = this.scrollOffset.x + (x - this.downX);
         this.dragOffset.y = this.scrollOffset.y + (y - this.downY);
         // Move redraws the old bounds plus the new ones. A ready map is redrawn whole; otherwise
         // only the dirty rectangle is redrawn.
         if(action == 2) {
            this.dirtyRect.set(this.itemBounds);
            this.computeItemBounds(this.draggedItem, this.dragOffset.x, this.dragOffset.y, this.itemBounds);
            this.dirtyRect.union(this.itemBounds);
            if(mapView.isReady()) {
               mapView.postInvalidate();
            } else {
               mapView.postInvalidate(this.dirtyRect.left, this.dirtyRect.top, this.dirtyRect.right, this.dirtyRect.bottom);
            }
            moving = true;
         } else {
            // Any other action drops the item at the geo point under dragOffset. moving stays
            // false, so this same event also reaches the base overlay below.
            GeoPoint2 center = mapView.getProjection().screenToPoint(this.dragOffset.x, this.dragOffset.y);
            this.draggedItem.setGeoPoint(center);
            TileDrawable item = this.draggedItem;
            this.clearSelection2();
            if(this.dragListener != null) {
               this.dragListener.showBalloon(this, this.draggedItem);
            }

            this.draggedItem = null;
            moving = false;
         }
      } else {
         moving = false;
      }

      if(!moving) {
         int action = event.getAction();
         int x = (int)event.getX();
         int y = (int)event.getY();
         consumedTouch = super.onTouchEvent(event, mapView);
         if(consumedTouch) {
            switch(action) {
            // A long press is armed only when none is pending and the focused item is locked. A
            // down while one is already pending cancels it instead.
            case 0:
               this.downX = x;
               this.downY = y;
               TileDrawable focused = (TileDrawable)super.getFocusedItem();
               if(this.longPressItem == null) {
                  if(focused != null && focused.isLocked()) {
                     if(focused != null && focused.isLocked()) {
                        this.longPressItem = focused;
                        mapView.postDelayed(this.longPressRunnable, 250L);
                     } else {
                        this.longPressItem = null;
                     }
                  }
               } else {
                  this.cancelLongPress(mapView);
               }

               // flag 8 lets the focused item be dragged
               if((this.touchFlags2 & 8) != 0) {
                  TileDrawable candidate = (TileDrawable)super.getFocusedItem();
                  // The drag starts from the item's current screen position, so the first offset
                  // equals scrollOffset and the item does not jump. The drag listener's popup is
                  // then closed.
                  if(candidate != null && candidate.isDirty()) {
                     this.draggedItem = candidate;
                     mapView.getProjection().toScreen(this.draggedItem.getProjectedPoint(), this.scrollOffset);
                     this.computeItemBounds(this.draggedItem, this.scrollOffset.x, this.scrollOffset.y, this.itemBounds);
                     this.dragOffset.set(this.scrollOffset.x, this.scrollOffset.y);
                     if(this.dragListener != null) {
                        PopupHost listener = this.dragListener;
                        TileDrawable item = this.draggedItem;
                        listener.close();
                     }
                     break;
                  }

                  // Bit 8 is set but no focused item can be dragged, so no drag starts.
                  this.draggedItem = null;
               }
               break;
            case 1:
               // An up before the 250 ms delay cancels the long press.
               if(this.longPressItem != null) {
                  this.cancelLongPress(mapView);
               }
               break;
            default:
               break;
            }
         } else if(this.longPressItem != null) {
            this.cancelLongPress(mapView);
         }
      }

      return consumedTouch;
   }

   @Override
   public final int size() {
      // The count and the items come straight from the backing list.
      return this.itemList.size();
   }

   @Override
   protected final OverlayItem createItem(int index) {
      return this.itemList.get(index);
   }

   public final OverlayList getItemList() {
      return this.itemList;
   }

   public final boolean isDragging() {
      return this.dragging;
   }

   /**
    * Hides the item and redraws the manager's map only while the drag gate is visible.
    */
   public final void finishDrag(TileDrawable item) {
      if(this.dragGate != null && this.dragGate.isVisible()) {
         item.hide();
         this.overlayManager.invalidate();
      }

   }

   /**
    * Selects the list's item at this index, or clears the selection when the list yields null.
    */
   private void setTouchIndex(int index) {
      TileDrawable focusedItem = this.itemList.get(index);
      if(focusedItem != null) {
         super.setSelectedItem(focusedItem);
      } else {
         this.clearSelection();
      }

   }

   public final void cancelSelection() {
      // Does nothing when no item is selected, that is, when selectedIndex is below 0.
      if(super.selectedIndex >= 0) {
         this.setTouchIndex(-1);
      }

   }

   public final BalloonPresenter getHandler() {
      return this.handler;
   }

   /**
    * Static accessors that let code outside the class read and clear the armed long-press item.
    */
   public static TileDrawable getLongPressItem(DraggableOverlay overlay) {
      return overlay.longPressItem;
   }

   public static void clearLongPressItem(DraggableOverlay overlay) {
      overlay.longPressItem = null;
   }
}

package com.nhn.android.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.nhn.android.maps.NMapView;

/**
 * Map overlay whose items can be dragged to a new map position; touch ids follow MotionEvent (0
 * down, 1 up, 2 move).
 */
public final class DraggableOverlay extends com.nhn.android.maps.brn {
   private OverlayHost selection;
   private PopupHost dragListener;
   private TouchListener overlayManager;
   private boolean dragging;
   private com.nhn.android.maps.jnc.kly tapItem;
   private BalloonPresenter handler;
   private Rect dirtyRect;
   private Rect itemBounds;
   private com.nhn.android.maps.jnc.gga itemList;
   private Point scrollOffset;
   private int downX;
   private int downY;
   private OverlayTouchListener touchListener;
   private int touchFlags2;
   private com.nhn.android.maps.jnc.kly draggedItem;
   private Point dragOffset;
   private com.nhn.android.maps.jnc.kly longPressItem;
   private Runnable longPressRunnable;
   private Dismissable dragGate;

   protected final void clearTouchListener() {
      if(this.touchListener != null) {
         OverlayTouchListener l = this.touchListener;
      }

   }

   public final void notifyItemSelected(com.nhn.android.maps.jnc.kly item) {
      if(this.handler != null) {
         this.handler.present(this, item);
      }

   }

   public final void notifyItemDeselected(com.nhn.android.maps.jnc.kly item) {
      if(this.handler != null) {
         this.handler.showFor(item);
      }

   }

   /**
    * Clears the pending long press and removes its runnable, so a timer posted on an earlier down
    * never fires after up or a new down.
    */
   private void cancelLongPress(NMapView mapView) {
      if(this.longPressItem != null) {
         this.longPressItem = null;
         mapView.removeCallbacks(this.longPressRunnable);
      }

   }

   /**
    * The item's rect is offset to screen position (x, y) and grown one pixel per side, so the
    * invalidate region covers antialiased edges.
    */
   private void computeItemBounds(com.nhn.android.maps.jnc.kly item, int x, int y, Rect bounds) {
      Rect r = this.a((com.nhn.android.maps.bdy)item);
      bounds.set(r);
      bounds.offset(x, y);
      bounds.inset(-1, -1);
   }

   private void clearSelection2() {
      if(this.selection != null) {
         OverlayHost h = this.selection;
      }
   }

   /**
    * Tapping the index already focused clears focus (-1); any other index moves focus to it.
    * Always reports the tap as handled.
    */
   @Override
   protected final boolean a(int index) {
      if(super.a != index) {
         this.setTouchIndex(index);
      } else {
         this.setTouchIndex(-1);
      }

      return true;
   }

   /**
    * The dragged item is drawn at the finger position instead of its map position; when the map is
    * rotated, the canvas is counter-rotated about that point so the marker stays upright.
    */
   @Override
   protected final void a(Canvas canvas, NMapView mapView, boolean shadow, Drawable drawable, com.nhn.android.maps.bdy item) {
      if(item == this.draggedItem) {
         if(mapView.g()) {
            canvas.save(1);
            Matrix m = canvas.getMatrix();
            m.preRotate(-mapView.j(), (float)this.dragOffset.x, (float)this.dragOffset.y);
            canvas.setMatrix(m);
         }

         gga(canvas, drawable, this.dragOffset.x, this.dragOffset.y, shadow);
         if(mapView.g()) {
            canvas.restore();
         }
      } else {
         super.a(canvas, mapView, shadow, drawable, item);
      }

   }

   /**
    * If no item took the tap and tapItem is set, tapItem moves to the map point under the tap.
    */
   @Override
   public final boolean a(int x, int y, NMapView mapView) {
      boolean handled = super.a(x, y, mapView);
      if(!handled && this.tapItem != null) {
         com.nhn.android.maps.kly.kly p = mapView.b().b(x, y);
         this.tapItem.a(p);
         com.nhn.android.maps.jnc.kly selected = this.tapItem;
         this.clearSelection2();
         mapView.postInvalidate();
      }

      return handled;
   }

   /**
    * While an item is dragged, every event moves it; a move redraws only the union of old and new
    * bounds unless the map is rotated, when the whole view is redrawn.
    */
   @Override
   public final boolean a(MotionEvent event, NMapView mapView) {
      boolean consumedTouch = true;
      boolean moving;
      if(this.draggedItem != null) {
         int action = event.getAction();
         int x = (int)event.getX();
         int y = (int)event.getY();
         // New position is the item's screen position at down plus finger travel, e.g. start
         // 100,200, down 50,60, now 70,90 gives 120,230.
         this.dragOffset.x = this.scrollOffset.x + (x - this.downX);
         this.dragOffset.y = this.scrollOffset.y + (y - this.downY);
         if(action == 2) {
            this.dirtyRect.set(this.itemBounds);
            this.computeItemBounds(this.draggedItem, this.dragOffset.x, this.dragOffset.y, this.itemBounds);
            this.dirtyRect.union(this.itemBounds);
            if(mapView.g()) {
               mapView.postInvalidate();
            } else {
               mapView.postInvalidate(this.dirtyRect.left, this.dirtyRect.top, this.dirtyRect.right, this.dirtyRect.bottom);
            }
            moving = true;
         } else {
            com.nhn.android.maps.kly.kly center = mapView.b().b(this.dragOffset.x, this.dragOffset.y);
            this.draggedItem.a(center);
            com.nhn.android.maps.jnc.kly item = this.draggedItem;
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

      // When not dragging, or the drag just ended, the event also goes through normal handling.
      if(!moving) {
         int action = event.getAction();
         int x = (int)event.getX();
         int y = (int)event.getY();
         consumedTouch = super.a(event, mapView);
         if(consumedTouch) {
            switch(action) {
            case 0:
               this.downX = x;
               this.downY = y;
               com.nhn.android.maps.jnc.kly focused = (com.nhn.android.maps.jnc.kly)super.g();
               // A down while a long press is pending cancels it; otherwise a focused item that
               // allows it starts a 250 ms long-press timer.
               if(this.longPressItem == null) {
                  if(focused != null && focused.q()) {
                     if(focused != null && focused.q()) {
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
                  com.nhn.android.maps.jnc.kly candidate = (com.nhn.android.maps.jnc.kly)super.g();
                  if(candidate != null && candidate.n()) {
                     this.draggedItem = candidate;
                     // scrollOffset gets the item's screen position; dragOffset starts there so
                     // the first move has no jump.
                     mapView.b().a(this.draggedItem.i(), this.scrollOffset);
                     this.computeItemBounds(this.draggedItem, this.scrollOffset.x, this.scrollOffset.y, this.itemBounds);
                     this.dragOffset.set(this.scrollOffset.x, this.scrollOffset.y);
                     if(this.dragListener != null) {
                        PopupHost listener = this.dragListener;
                        com.nhn.android.maps.jnc.kly item = this.draggedItem;
                        listener.close();
                     }
                     break;
                  }

                  // Reached only when flag 8 is set and the focused item can't be dragged.
                  this.draggedItem = null;
               }
               break;
            case 1:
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
   public final int b() {
      return this.itemList.a();
   }

   public final com.nhn.android.maps.jnc.gga getItemList() {
      return this.itemList;
   }

   public final boolean isDragging() {
      return this.dragging;
   }

   /**
    * Acts only while dragGate is visible, then repaints through the overlay manager.
    */
   public final void finishDrag(com.nhn.android.maps.jnc.kly item) {
      if(this.dragGate != null && this.dragGate.isVisible()) {
         item.h();
         this.overlayManager.invalidate();
      }

   }

   /**
    * An index with no item clears focus.
    */
   private void setTouchIndex(int index) {
      com.nhn.android.maps.jnc.kly focusedItem = this.itemList.a(index);
      if(focusedItem != null) {
         super.b(focusedItem);
      } else {
         this.j();
      }

   }

   public final void cancelSelection() {
      if(super.a >= 0) {
         this.setTouchIndex(-1);
      }

   }

   public final BalloonPresenter getHandler() {
      return this.handler;
   }

   public static com.nhn.android.maps.jnc.kly getLongPressItem(DraggableOverlay overlay) {
      return overlay.longPressItem;
   }

   public static void clearLongPressItem(DraggableOverlay overlay) {
      overlay.longPressItem = null;
   }
}

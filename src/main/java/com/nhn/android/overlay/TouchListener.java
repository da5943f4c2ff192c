/*
 * Manages a map view's overlay list, a current popup and the DraggableOverlay whose item is
 * selected. The popup is either a View added to the map or an AnimatedOverlay placed in the list.
 * handleItem decides what a touched item leads to. It can be a drop callback, when dragging is on
 * and the label layout reports more than one entry. It can be a map focus, when popups are
 * suppressed. Otherwise it is a new popup that is then centred. clearCurrent and dismissSelected
 * take the popup and selection down again, and static accessors let other classes read and set
 * this state.
 */
package com.nhn.android.overlay;

import android.graphics.Rect;
import android.view.View;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.ItemOverlay;
import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.maps.tile.LabelLayoutResolver;
import com.nhn.android.maps.tile.Preconditions;

import java.util.ArrayList;
import java.util.List;

import unnamed.RefreshRunnable;

public final class TouchListener {
   /**
    * Overlays in list order; addItem keeps the current popup overlay after any overlay added
    * later.
    */
   private List<Overlay> overlays = new ArrayList<Overlay>();
   private DpScale style;
   private View currentView;
   private DraggableOverlay selected;
   /**
    * When present and unavailable, drops are deferred instead of dispatched.
    */
   private GestureDetector2 drawCondition;
   private OverlayDropListener overlayListener;
   private boolean dragEnabled;
   private boolean interactive;
   /**
    * Popup that runPendingTask removes, unless pendingFlag asks it to skip one run.
    */
   private ListPopup pendingTask;
   private boolean pendingFlag;
   /**
    * Set when a drop was held back because drawCondition was unavailable.
    */
   private boolean deferred;
   private ViewFactory viewFactory;
   private OverlayFactory overlayFactory;
   private NMapView mapView;
   /**
    * Popup shown as an overlay; null when there is none or when a View is used instead.
    */
   private AnimatedOverlay currentOverlay;
   private LabelLayoutResolver hitTester;
   private OverlayClickListener controller;
   /**
    * When true, touched items are focused instead of getting a popup.
    */
   private boolean suppressed;

   public final void invalidate() {
      this.mapView.invalidate();
   }

   /**
    * Detaches the view only if it still has a parent; the reference is cleared either way.
    */
   public static void clearView(TouchListener controller) {
      if(controller.currentView != null) {
         if(controller.currentView.getParent() != null) {
            controller.mapView.removeView(controller.currentView);
         }

         controller.currentView = null;
      }

   }

   public final void addItem(Overlay overlay) {
      Preconditions.checkNotNull(overlay);
      // New overlays go just before the current popup overlay, so the popup stays later in the
      // list. Example: [A, popup] plus B gives [A, B, popup]. If the popup is not in the list, the
      // new overlay is appended.
      if(this.currentOverlay != null) {
         int index = this.overlays.indexOf(this.currentOverlay);
         if(index >= 0) {
            this.addOverlayAt(overlay, index);
            return;
         }
      }

      this.overlays.add(overlay);
   }

   /**
    * Returns true if the popup overlay was removed from the list or the popup view was detached
    * from the map.
    */
   private boolean clearCurrent() {
      boolean removed = false;
      if(this.currentOverlay != null) {
         removed = this.removeItem(this.currentOverlay);
         this.currentOverlay = null;
      }

      if(this.currentView != null) {
         if(this.currentView.getParent() != null) {
            this.mapView.removeView(this.currentView);
            removed = true;
         }

         this.currentView = null;
      }

      return removed;
   }

   private void addOverlayAt(Overlay overlay, int outIdx) {
      // An out-of-range index appends the overlay instead of throwing.
      if(outIdx >= 0 && outIdx < this.overlays.size()) {
         this.overlays.add(outIdx, overlay);
      } else {
         this.overlays.add(overlay);
      }

   }

   /**
    * The factory may return null, which means no view popup. A returned view is attached only if
    * it has no parent, and an OverlayLayer also gets the click listener.
    */
   private View createView(Overlay overlay, OverlayItem item, Rect bounds) {
      View view = null;
      if(this.viewFactory != null) {
         view = this.viewFactory.createView(overlay, item, bounds);
      }

      if(view != null) {
         if(view.getParent() == null) {
            this.mapView.addView(view);
         }

         if(view instanceof OverlayLayer) {
            ((OverlayLayer)view).addItem(this.controller);
         }
      }

      return view;
   }

   /**
    * A custom overlay factory takes precedence. The default BalloonOverlay is built only when
    * there is no view factory either. The result is added through addItem and given the click
    * listener.
    */
   private AnimatedOverlay createOverlay(Overlay overlay, OverlayItem item, Rect bounds) {
      AnimatedOverlay instance = null;
      if(this.overlayFactory != null) {
         instance = this.overlayFactory.createOverlay(overlay, item, bounds);
      } else if(this.viewFactory == null) {
         instance = new BalloonOverlay(overlay, item, bounds, this.style);
      }

      if(instance != null) {
         this.addItem(instance);
         instance.setController(this.controller);
      }

      return instance;
   }

   public final void runPendingTask() {
      // pendingFlag skips exactly one run: it is cleared on every call. With the flag set, the
      // first call keeps the task and the next call removes it. The field is cleared before
      // removeFromMap runs.
      if(this.pendingTask != null && !this.pendingFlag) {
         ListPopup t = this.pendingTask;
         this.pendingTask = null;
         t.removeFromMap();
      }

      this.pendingFlag = false;
   }

   public final boolean removeItem(Overlay item) {
      boolean success = false;
      if(item != null) {
         // Removing the selected overlay first removes any pending popup, then dismisses the popup
         // and clears the selection.
         if(this.selected == item) {
            this.runPendingTask();
            this.dismissSelected();
            this.selected = null;
         }

         if(item instanceof DraggableOverlay) {
            DraggableOverlay mItem = (DraggableOverlay)item;
            // A dragging overlay is told to clear its touch listener before it is removed.
            if(mItem.isDragging()) {
               mItem.clearTouchListener();
            }
         }

         success = this.overlays.remove(item);
      }

      return success;
   }

   public final void dismissSelected() {
      if(this.selected != null) {
         // selected is cleared before cancelSelection runs on the overlay.
         this.clearCurrent();
         DraggableOverlay f = this.selected;
         this.selected = null;
         f.cancelSelection();
      }

   }

   /**
    * Static accessors that let other classes read and set this controller's private state.
    */
   public static NMapView getMapView(TouchListener controller) {
      return controller.mapView;
   }

   public static boolean isInteractive(TouchListener controller) {
      return controller.interactive;
   }

   public static View getView(TouchListener controller) {
      return controller.currentView;
   }

   public static View createViewFor(TouchListener controller, Overlay overlay, OverlayItem item, Rect bounds) {
      return controller.createView(overlay, item, bounds);
   }

    public static void setView(TouchListener controller, View currentView) {
        controller.currentView = currentView;
    }

   public static DraggableOverlay getSelected(TouchListener controller) {
      return controller.selected;
   }

   public static void setSelected(TouchListener controller, DraggableOverlay selected) {
      controller.selected = selected;
   }

   public static ListPopup getPendingTask(TouchListener controller) {
      return controller.pendingTask;
   }

    public static void setPendingTask(TouchListener controller, ListPopup pendingTask) {
        controller.pendingTask = pendingTask;
    }

    public static boolean isPending(TouchListener controller) {
      return controller.pendingFlag;
   }

    public static void setPending(TouchListener controller, boolean pendingFlag) {
        controller.pendingFlag = pendingFlag;
    }

   /**
    * Acts only when no popup is showing and item is non-null; otherwise the incoming result is
    * returned unchanged. Past that check, every path returns true, including an empty title or a
    * zero-width map.
    */
   public static boolean handleItem(TouchListener controller, ItemOverlay overlay, OverlayItem item, boolean result) {
      boolean handled = true;
      if(controller.currentOverlay == null && controller.currentView == null && item != null) {
         Rect bounds = overlay.getItemBounds(item);
         if(!item.isTitleEmpty() && controller.mapView.getWidth() > 0) {
            // The drop path needs dragging enabled, a map that is not ready, and a
            // DraggableOverlay that is not already dragging. The label layout over all overlays
            // must also return more than one. The drop is then deferred, or passed on with the
            // resolver's slots.
            if(controller.dragEnabled && !controller.mapView.isReady() && overlay instanceof DraggableOverlay) {
               DraggableOverlay dOverlay = (DraggableOverlay)overlay;
               TileDrawable drawable = (TileDrawable)item;
               if(!dOverlay.isDragging() && controller.hitTester.layoutLabels(controller.overlays, dOverlay, drawable) > 1) {
                  if(controller.drawCondition != null && !controller.drawCondition.isAvailable()) {
                     controller.deferred = true;
                  } else {
                     controller.overlayListener.onItemDropped(controller.hitTester.getSlots(), dOverlay, drawable);
                  }

                  result = true;
               } else {
                  result = false;
               }
            } else {
               result = false;
            }

            // Suppressed: no popup is made. An interactive controller instead focuses the item of
            // a DraggableOverlay that is not dragging.
            if(!result) {
               if(controller.suppressed) {
                  if(overlay instanceof DraggableOverlay) {
                     DraggableOverlay dragOverlay = (DraggableOverlay)overlay;
                     if(controller.interactive && !dragOverlay.isDragging()) {
                        controller.mapView.getMapController().focusOverlayItem(item);
                        return handled;
                     }
                  }

                  return handled;
               } else {
                  // Otherwise a view popup is tried first, with an animated overlay as the
                  // fallback.
                  controller.currentView = controller.createView(overlay, item, bounds);
                  if(controller.currentView == null) {
                     controller.currentOverlay = controller.createOverlay(overlay, item, bounds);
                  }

                  // Popups for other overlay types, or made while dragging, are shown without
                  // centring.
                  if(!(overlay instanceof DraggableOverlay) || ((DraggableOverlay)overlay).isDragging()) {
                     return true;
                  }

                  if(controller.currentOverlay != null) {
                     // The popup overlay follows the item's centre only in interactive mode.
                     controller.currentOverlay.setFollowCenter(controller.interactive);
                     controller.currentOverlay.centerOnItem(controller.mapView);
                  }

                  if(controller.currentView != null && controller.currentView instanceof OverlayLayer) {
                     // 4 is View.INVISIBLE, so the view stays hidden while the map is not ready.
                     // The refresh task is posted to the view's message queue.
                     if(!controller.mapView.isReady()) {
                        controller.currentView.setVisibility(4);
                     }

                     controller.currentView.post(new RefreshRunnable(controller));
                     return true;
                  }

                  result = true;
               }
            }
         } else {
            result = true;
         }
      }

      return result;
   }

   public static AnimatedOverlay getCurrentOverlay(TouchListener controller) {
      return controller.currentOverlay;
   }

    public static void setCurrentOverlay(TouchListener controller, AnimatedOverlay currentOverlay) {
        controller.currentOverlay = currentOverlay;
    }

   public static AnimatedOverlay createAnimatedOverlay(TouchListener controller, Overlay overlay, OverlayItem item, Rect bounds) {
      return controller.createOverlay(overlay, item, bounds);
   }

   public static boolean clearCurrentOverlay(TouchListener controller) {
      return controller.clearCurrent();
   }

   public static DpScale getStyle(TouchListener controller) {
      return controller.style;
   }
}

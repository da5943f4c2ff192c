/*
 * Draws a popup overlay for one map item and turns touches and taps on it into click callbacks.
 * Subclasses supply the bounds, anchor, margin and drawables, and the shared rectangle, pivot and
 * item fields. Touch events pass through handleTouch. It maps the coordinates through the pivot,
 * hit-tests the drawables and hitRect, keeps press state in flags and keeps focus and hover bits
 * per entry in activeIndices. A press is a click only when the down landed on the overlay and the
 * up still does. Only applyAnimation sets drawn, so draw reports animation activity only when
 * drawOverlay calls it, and centerOnItem restarts that 200 ms linear scale.
 */
package com.nhn.android.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.tile.FloatAnimator;
import com.nhn.android.maps.tile.MapPlatform;
import com.nhn.android.maps.tile.Preconditions;

public abstract class AnimatedOverlay extends Overlay {
   protected Rect bounds;
   private FloatAnimator animation;
   protected final Rect hitBounds = new Rect();
   /**
    * Press bits: onTouchEvent uses bit 2 and onTouchUp uses bit 1, each set only while the current
    * gesture's down landed on the overlay.
    */
   protected int flags;
   protected OverlayClickListener controller;
   /**
    * Screen point that touch coordinates are offset against before the map's setCenter mapping,
    * and that the canvas rotates about.
    */
   protected final Point pivot = new Point();
   protected Overlay parent;
   private boolean followCenter = false;
   /**
    * Set only by applyAnimation during the current draw call and reset at the start of each draw.
    */
   private boolean drawn;
   protected OverlayItem item;
   /**
    * State bits per entry: 1 marks the focused entry and 2 the hovered one; null until
    * allocateIndices runs.
    */
   private int[] activeIndices;
   /**
    * Hit area used by the default contains and by onTap.
    */
   protected final RectF hitRect = new RectF();
   /**
    * Scratch point reused by toViewPoint and centerOnItem, so its contents change on every such
    * call.
    */
   private final Point tmpPoint = new Point();
   /**
    * Index of the entry that carries the hover bit (2) or the focus bit (1), or -1 for none.
    */
   private int hoverIndex;
   private int focusIndex;

   /**
    * onTouchEvent and onTouchUp share this method. onTouchEvent passes bit 2 and the event
    * position, and onTouchUp passes bit 1, the view centre and checkUp true. Returns whether this
    * overlay owns the gesture, that is, whether its down hit the overlay.
    */
   private boolean handleTouch(boolean checkUp, int bitmask, MotionEvent event, NMapView mapView, int x, int y) {
      int action = event.getAction();
      // Android action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. Down and move
      // both keep focus on the hit entry.
      boolean actionDown = action == 0;
      boolean actionActive = actionDown || action == 2;
      if(mapView.isReady()) {
         Point point = this.toViewPoint(x, y, mapView);
         x = point.x;
         y = point.y;
      }

      // The first drawable whose bounds hold the point wins. With the single entry from
      // allocateIndices, the index can only be 0.
      int hitIndex = -1;
      if(this.activeIndices != null) {
         int length = this.activeIndices.length;

         for(int i = 0; i < length; ++i) {
            Drawable d = this.getDrawable(this.activeIndices[i]);
            if(d != null) {
               Rect bounds = d.getBounds();
               if(bounds != null && bounds.contains(x, y)) {
                  hitIndex = i;
                  break;
               }
            }
         }
      }

      // A point inside the overlay's own hit rectangle also counts as a hit on entry 0.
      if(hitIndex == -1 && this.contains(x, y)) {
         hitIndex = 0;
      }

      boolean hit = hitIndex != -1;
      // Only the onTouchUp path can set the hover bit; onTouchEvent passes -1, which clears any
      // hover.
      int pressedIndex = checkUp ? hitIndex : -1;

      // more than one pointer cancels the press
      if(MapPlatform.create().handleTouch(event) > 1) {
         hitIndex = -1;
         hit = false;
         this.updateFocus(-1, mapView);
      }

      if(this.activeIndices != null) {
         this.hoverIndex = this.updateIndex(this.hoverIndex, pressedIndex, 2, mapView);
      }

      // The down decides ownership for the whole gesture; move and up events leave the bit as it
      // is.
      if(actionDown) {
         if(hit) {
            this.flags |= bitmask;
         } else {
            this.flags &= ~bitmask;
         }
      }

      boolean handled = (this.flags & bitmask) != 0;
      if(handled) {
         if(actionActive) {
            this.updateFocus(hitIndex, mapView);
         } else if(action == 1) {
            this.updateFocus(-1, mapView);
            if(hit) {
               this.notifyChanged();
            }

            this.flags &= ~bitmask;
         }
      }

      return handled;
   }

   /**
    * Returns the shared tmpPoint, so callers must read x and y before any other call that uses it.
    * When the map is ready, the point is made pivot-relative, passed to setCenter, read back and
    * shifted back by the pivot; otherwise it comes back unchanged.
    */
   private Point toViewPoint(int x, int y, NMapView mapView) {
      if(mapView.isReady()) {
         this.tmpPoint.x = x - this.pivot.x;
         this.tmpPoint.y = y - this.pivot.y;
         mapView.setCenter(this.tmpPoint);
         x = this.tmpPoint.x + this.pivot.x;
         y = this.tmpPoint.y + this.pivot.y;
      }

      this.tmpPoint.x = x;
      this.tmpPoint.y = y;
      return this.tmpPoint;
   }

   /**
    * Returns true whether or not a listener is set, which is what onTap reports for a hit.
    */
   private boolean notifyChanged() {
      if(this.controller != null) {
         this.controller.onClick(this.parent, this.item);
      }

      return true;
   }

   public final void setFollowCenter(boolean follow) {
      this.followCenter = follow;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event, NMapView mapView) {
      int x = (int)event.getX();
      int y = (int)event.getY();
      return this.handleTouch(false, 2, event, mapView, x, y);
   }

   // sets the mask bits on the new index and clears them on the old one
   private int updateIndex(int oldIndex, int newIndex, int mask, NMapView mapView) {
      // An unchanged index means no bit change and no redraw. Example: moving focus from 0 to -1
      // with mask 1 clears bit 1 of entry 0 and posts an invalidate.
      if(oldIndex != newIndex) {
         if(oldIndex != -1) {
            this.activeIndices[oldIndex] &= ~mask;
         }

         if(newIndex != -1) {
            this.activeIndices[newIndex] |= mask;
         }

         mapView.postInvalidate();
      }

      return newIndex;
   }

   protected final int getIndexCount() {
      return this.activeIndices == null?0:this.activeIndices.length;
   }

   /**
    * Does nothing until allocateIndices has created the entries.
    */
   private void updateFocus(int index, NMapView mapView) {
      if(this.activeIndices != null) {
         this.focusIndex = this.updateIndex(this.focusIndex, index, 1, mapView);
      }

   }

   @Override
   public final boolean onTap(int x, int y, NMapView mapView) {
      // Taps use the same pivot mapping as touches, but only the hit rectangle decides a click,
      // not the drawables.
      if(mapView.isReady()) {
         Point tmp = this.toViewPoint(x, y, mapView);
         x = tmp.x;
         y = tmp.y;
      }

      return this.contains(x, y)?this.notifyChanged():false;
   }

   /**
    * Valid only after allocateIndices; it returns the entry's state bits.
    */
   protected final int getFirstIndex() {
      return this.activeIndices[0];
   }

   @Override
   public final boolean draw(Canvas canvas, NMapView mapView, long timer) {
      // Reset for each frame so an earlier frame's true is not returned again. The save and
      // restore keep applyAnimation's rotation and scale out of later drawing.
      this.drawn = false;
      canvas.save();
      this.drawOverlay(canvas, mapView, timer);
      canvas.restore();
      return this.drawn;
   }

   /**
    * A single entry, so the hover and focus indices can only be -1 or 0.
    */
   protected final void allocateIndices() {
      this.activeIndices = new int[1];
   }

   @Override
   public final boolean onTouchUp(MotionEvent event, NMapView mapView) {
      // Uses the map view's centre instead of the event position.
      return this.handleTouch(true, 1, event, mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
   }

   protected boolean contains(int x, int y) {
      return this.hitRect.contains((float)x, (float)y);
   }

   public AnimatedOverlay(Overlay parent, OverlayItem item, Rect bounds) {
      this.item = item;
      this.bounds = bounds;
      this.flags = 0;
      // -1 means no entry is hovered or focused.
      this.hoverIndex = -1;
      this.focusIndex = -1;
      this.controller = null;
      this.parent = parent;
      // Not started here; centerOnItem resets and starts it.
      this.animation = new FloatAnimator(new LinearInterpolator(), 200L);
   }

   protected abstract int getMargin();

   protected abstract void drawOverlay(Canvas canvas, NMapView mapView, long timer);

   /**
    * When the map is ready, the canvas is first rotated by the negative of mapView.getScale()
    * about the pivot. While the animator runs, the canvas is scaled about getAnchor() by its
    * current value. On the first frame after it finishes, the animator is stopped and drawn is
    * still reported once; later frames report nothing.
    */
   protected final void applyAnimation(Canvas canvas, NMapView mapView, long timer) {
      if(mapView.isReady()) {
         Matrix pt = canvas.getMatrix();
         pt.preRotate(-mapView.getScale(), (float)this.pivot.x, (float)this.pivot.y);
         canvas.setMatrix(pt);
      }

      Preconditions.checkNotNull(this.animation);
      if(this.animation.isDone(timer)) {
         if(!this.animation.isStopped()) {
            this.animation.stop();
            this.drawn = true;
         }
      } else {
         PointF pt1 = this.getAnchor();
         float scale = this.animation.getValue(timer);
         Matrix matrix = canvas.getMatrix();
         matrix.preScale(scale, scale, pt1.x, pt1.y);
         canvas.setMatrix(matrix);
         this.drawn = true;
      }

   }

   public final void setController(OverlayClickListener controller) {
      this.controller = controller;
   }

   /**
    * With followCenter set, the map only animates to the item's geo point. Otherwise it pans only
    * if the popup's bounds are not fully inside the visible bounds, or if canFollow() is true. In
    * every case the animation restarts and the view is redrawn.
    */
   public final void centerOnItem(NMapView mapView) {
      int dy = 0;
      if(this.followCenter) {
         GeoPoint2 point = this.item.getGeoPoint();
         mapView.getMapController().moveToGeoPointAnimated(point);
      } else {
         Rect visible = mapView.getMapController().getVisibleBounds();
         Rect target = this.getBoundsFor(mapView);
         // When the map is ready, the bounds keep their size but are moved so their bottom centre
         // sits at the point setRotationPoint leaves in tmpPoint.
         if(mapView.isReady()) {
            this.tmpPoint.x = target.centerX();
            this.tmpPoint.y = target.bottom;
            mapView.setRotationPoint(this.tmpPoint);
            int width = target.width();
            int height = target.height();
            target.left = this.tmpPoint.x - width / 2;
            target.top = this.tmpPoint.y - height;
            target.right = width + target.left;
            target.bottom = target.top + height;
         }

         int margin = this.getMargin();
         boolean follow = this.canFollow();
         if(!visible.contains(target) || follow) {
            int x;
            // The horizontal shift applies only when the popup fits across the view; dx pulls it
            // inside with the margin. Example: visible 0..1000, target left -50, margin 10 gives
            // dx 60 and x 440, so the popup's left edge lands at 10. Otherwise x centres on the
            // popup.
            if(!follow && target.width() < visible.width()) {
               int dx = target.left < visible.left ? visible.left - target.left + margin
                     : target.right > visible.right ? visible.right - target.right - margin : 0;
               x = visible.centerX() - dx;
            } else {
               x = target.centerX();
            }

            // The vertical shift works the same way: visible top 0, target top -30, margin 10
            // gives dy 40 and y 360 when centreY is 400. The top check runs first, so a popup that
            // sticks out at both ends is aligned by its top.
            if(target.top < visible.top) {
               dy = visible.top - target.top + margin;
            } else if(target.bottom > visible.bottom) {
               dy = visible.bottom - target.bottom - margin;
            }

            int y = visible.centerY() - dy;
            // When the map is ready, the target point goes through setOffset and is read back from
            // tmpPoint.
            if(mapView.isReady()) {
               this.tmpPoint.x = x;
               this.tmpPoint.y = y;
               mapView.setOffset(this.tmpPoint);
               x = this.tmpPoint.x;
               y = this.tmpPoint.y;
            }

            // The chosen screen point is converted to a geo point, and the map animates to it.
            GeoPoint2 mapPoint = mapView.getProjection().screenToPoint(x, y);
            mapView.getMapController().moveToGeoPointAnimated(mapPoint);
         }
      }

      Preconditions.checkNotNull(this.animation);
      this.animation.reset();
      this.animation.start();
      mapView.postInvalidate();
   }

   protected abstract boolean canFollow();

   protected abstract Rect getBoundsFor(NMapView mapView);

   protected abstract PointF getAnchor();

   protected abstract Drawable getDrawable(int index);
}

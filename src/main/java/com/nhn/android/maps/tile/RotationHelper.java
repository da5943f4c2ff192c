/*
 * Keeps the map's rotation angle and converts points, touch events and vectors between screen
 * space and rotated space. setRotation rebuilds two rotation matrices and their inverses: one
 * pivoted on the origin for directions, and one on the view center for screen positions and canvas
 * drawing. updateAnimation, when called with a time, steps a 250ms linear FloatAnimator toward its
 * target. pointBuffer and pointTemp are shared scratch, so calls must not overlap across threads.
 */
package com.nhn.android.maps.tile;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.MapNavigator;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.GridPoint;

public final class RotationHelper {
   private final NMapView mapView;
   private final MapNavigator mapController;
   private final Matrix centerRotationMatrix = new Matrix();
   private final Matrix inverseCenterMatrix = new Matrix();
   private final float[] pointBuffer = new float[2];
   private final Matrix originRotationMatrix = new Matrix();
   private final Matrix inverseOriginMatrix = new Matrix();
   private final Point pointTemp = new Point();
   private final FloatAnimator animation;
   private float rotation;
   private boolean animating = false;
   private boolean lockedForAnimation = false;

   public RotationHelper(NMapView mapView, MapNavigator mapController) {
      this.mapView = mapView;
      this.mapController = mapController;
      this.animation = new FloatAnimator(new LinearInterpolator(), 250L);
   }

   public final float getRotation() {
      return this.rotation;
   }

   public final void setRotation(float rotation) {
      this.rotation = rotation;
      this.originRotationMatrix.setRotate(rotation);
      if(!this.originRotationMatrix.invert(this.inverseOriginMatrix)) {
         String message = "Singular matrix " + this.originRotationMatrix;
      }

      // The pivot uses integer halves of the view size taken now, so reapplyRotation must run
      // after a resize. A 201px-wide view pivots at x 100.
      this.centerRotationMatrix.setRotate(this.rotation, this.mapView.getWidth() / 2, this.mapView.getHeight() / 2);
      if(!this.centerRotationMatrix.invert(this.inverseCenterMatrix)) {
         String message = "Singular matrix " + this.centerRotationMatrix;
      }

      this.mapView.postInvalidate();
   }

   public final void applyToCanvas(Canvas canvas) {
      canvas.concat(this.centerRotationMatrix);
   }

   /**
    * Rotates about the origin, not the view center; results are truncated toward zero, not
    * rounded.
    */
   public final void rotateOriginPoint(Point point) {
      float[] buffer = this.pointBuffer;
      buffer[0] = (float)point.x;
      buffer[1] = (float)point.y;
      this.originRotationMatrix.mapPoints(buffer);
      point.x = (int)buffer[0];
      point.y = (int)buffer[1];
   }

   public final void unrotateEvent(MotionEvent event) {
      if(MapPlatform.create().handleTouch(event) == 1) {
         float[] buffer = this.pointBuffer;
         buffer[0] = event.getX();
         buffer[1] = event.getY();
         // Only events that handleTouch reports as 1 are mapped back through the inverse center
         // rotation, in place.
         this.inverseCenterMatrix.mapPoints(buffer);
         event.setLocation(buffer[0], buffer[1]);
      }

   }

   /**
    * Unrotating both the point and the origin and subtracting cancels the center pivot's
    * translation, which leaves a pure inverse rotation of the vector. With flipY, y is negated
    * before and after, so y-up values work. Truncation in each mapping can leave the result off by
    * one.
    */
   public final void unrotateCoordinate(GridPoint point, boolean flipY) {
      if(flipY) {
         point.y = -point.y;
      }

      this.pointTemp.x = point.x;
      this.pointTemp.y = point.y;
      this.unrotatePoint(this.pointTemp);
      int x = this.pointTemp.x;
      int y = this.pointTemp.y;
      this.pointTemp.x = 0;
      this.pointTemp.y = 0;
      this.unrotatePoint(this.pointTemp);
      point.x = x - this.pointTemp.x;
      point.y = y - this.pointTemp.y;
      if(flipY) {
         point.y = -point.y;
      }

   }

   /**
    * The same vector-only inverse rotation as unrotateCoordinate, applied to an {x, y} array
    * without flipping.
    */
   public final void unrotatePixel(int[] pixel) {
      this.pointTemp.x = pixel[0];
      this.pointTemp.y = pixel[1];
      this.unrotatePoint(this.pointTemp);
      int x = this.pointTemp.x;
      int y = this.pointTemp.y;
      this.pointTemp.x = 0;
      this.pointTemp.y = 0;
      this.unrotatePoint(this.pointTemp);
      pixel[0] = x - this.pointTemp.x;
      pixel[1] = y - this.pointTemp.y;
   }

   public final boolean updateAnimation(long time) {
      boolean updated = false;
      if(this.animating) {
         // While a touch is active the rotation is left unchanged, and a locked animation is
         // started again on each such call.
         if(this.mapController.hasActiveTouch()) {
            if(this.lockedForAnimation) {
               this.animation.start();
            }
         } else if(this.animation.isDone(time)) {
            if(this.animating) {
               this.animating = false;
               if(this.lockedForAnimation) {
                  this.lockedForAnimation = false;
                  this.mapView.invalidateLayout();
               }

               this.setRotation(this.animation.getTarget());
               updated = true;
            }
         } else {
            this.setRotation(this.animation.getValue(time));
            updated = true;
         }
      }

      return updated;
   }

   public final void reapplyRotation() {
      this.setRotation(this.rotation);
   }

   public final void unrotatePoint(Point point) {
      float[] buffer = this.pointBuffer;
      buffer[0] = (float)point.x;
      buffer[1] = (float)point.y;
      this.inverseCenterMatrix.mapPoints(buffer);
      point.x = (int)buffer[0];
      point.y = (int)buffer[1];
   }

   public final void rotatePoint(Point point) {
      float[] buffer = this.pointBuffer;
      buffer[0] = (float)point.x;
      buffer[1] = (float)point.y;
      this.centerRotationMatrix.mapPoints(buffer);
      point.x = (int)buffer[0];
      point.y = (int)buffer[1];
   }
}

/*
 * Models one image placed on an editor canvas: a centre, a scale, a rotation angle in radians, and
 * the axis-aligned box minX..maxX, minY..maxY that they produce. setTransform checks and stores a
 * new placement. draw paints the image and optional corner handles, rotated about the box centre.
 * The hit tests rotate the same box by the same angle to test touch points. The handle rectangles
 * are written by draw and read by the handle hit tests, so those tests depend on an earlier draw.
 */
package com.callenor.sos.model.model111;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.callenor.sos.log.Logger;
import com.editor.ItemTransform;

import java.util.ArrayList;
import java.util.List;

public final class EditorItem {

	private Drawable image;
	private int width;
	private int height;
	private int canvasWidth;
	private int canvasHeight;
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	private float centerX;
	private float centerY;
	private float angle;
	private Drawable topLeftHandle;
	private Drawable bottomRightHandle;
	private float scaleX;
	private float scaleY;
	private boolean showHandles;
	private RectF bottomRightHandleRect;
	private RectF topLeftHandleRect;

	// true when the point lies on the inner side of every edge of the polygon
	private static boolean isPointInPolygon(List<PointF> pointList, PointF checkPoint) {
		int next = 0;
		int count = pointList.size();
		for (int idx = 0; idx < count; idx++) {
			PointF current = pointList.get(idx);
			next = idx + 1;
			// Wraps the last vertex back to the first so the closing edge is also tested.
			next = (next == count) ? 0 : next;
			PointF end = pointList.get(next);
			float a = end.x - current.x;
			float b = end.y - current.y;
			float c = checkPoint.y - current.y;
			float d = checkPoint.x - current.x;
			// This is the cross product of the edge vector with the vector to the point. With the
			// corner order used by isPointInRotatedRect, inside points give negative values; for
			// box (0,0)-(10,10) and point (15,5) the right edge gives 50, so the point is outside.
			// A point exactly on an edge gives 0 and counts as inside, and an empty list returns
			// true.
			float result = a * c - b * d;
			if (result > 0) {
				return false;
			}
		}
		return true;
	}

	private static boolean isPointInRotatedRect(RectF rect, float x, float y, float centerX,
												float centerY, float angle) {
		// The corner order fixes the winding that the sign test in isPointInPolygon expects;
		// listing the corners the other way round would invert the result.
		final List<PointF> pointList = new ArrayList<>();
		//POINT 1 / LEFT TOP
		pointList.add(rotatePoint(rect.left, rect.top, centerX, centerY, angle));
		//POINT 2 / LEFT BOTTOM
		pointList.add(rotatePoint(rect.left, rect.bottom, centerX, centerY, angle));
		//POINT 3 / RIGHT BOTTOM
		pointList.add(rotatePoint(rect.right, rect.bottom, centerX, centerY, angle));
		//POINT 4 / RIGHT TOP
		pointList.add(rotatePoint(rect.right, rect.top, centerX, centerY, angle));
		return isPointInPolygon(pointList, new PointF(x, y));
	}

	/**
	 * Rotating (10,0) about (0,0) by π/2 gives about (0,10), which is a clockwise turn on a y-down
	 * canvas, matching canvas.rotate in draw.
	 */
	public static PointF rotatePoint(float inX, float inY, float originX, float originY, float angleRad) {
		float outX = ((float) (originX + ((inX - originX) * Math.cos(angleRad) - (inY - originY) * Math.sin(angleRad))));
		float outY = ((float) (originY + ((inX - originX) * Math.sin(angleRad) + (inY - originY) * Math.cos(angleRad))));

		return new PointF(outX, outY);

	}

	private boolean updatePosition(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		float newCenterX = centerX;
		float newCenterY = centerY;
		float newScaleX = scaleX;
		float newScaleY = scaleY;
		float newAngle = angle;

		// width / 2 is integer division done before scaling, so a 101-pixel width at scale 2 gives
		// a half-extent of 100, not 101.
		float halfScaledWidth = width / 2 * newScaleX;
		float halfScaledHeight = height / 2 * newScaleY;
		float newMinX = newCenterX - halfScaledWidth;
		float newMinY = newCenterY - halfScaledHeight;
		float newMaxX = newCenterX + halfScaledWidth;
		float newMaxY = newCenterY + halfScaledHeight;

		// Rejects a placement whose unrotated box lies entirely outside the canvas; then nothing
		// is stored and the old placement stays. A box that only touches a canvas edge is
		// accepted.
		if (newMinX > canvasWidth - 0 || newMaxX < 0 || newMinY > canvasHeight - 0 || newMaxY < 0)
			return false;

		this.centerX = newCenterX;
		this.centerY = newCenterY;
		this.scaleX = newScaleX;
		this.scaleY = newScaleY;
		this.angle = newAngle;
		minX = newMinX;
		minY = newMinY;
		maxX = newMaxX;
		maxY = newMaxY;

		Logger.d("ImageEditor :+++++++++++++++++++++++++++  setPos +++++++++++++++++++++++++++++");
		Logger.dt("ImageEditor :     angle : %s      ", angle);
		Logger.dt("ImageEditor :   centerX : %s     centerY : %s      scaleX : %s      scaleY : %s", centerX, centerY, scaleX, scaleY);
		Logger.dt("ImageEditor :   newMinX : %s     newMinY : %s      newMaxX : %s      newMaxY : %s", newMinX, newMinY, newMaxX, newMaxY);
		Logger.d("ImageEditor :");

		return true;
	}

	public float getAngle() {
		return angle;
	}


	public void draw(Canvas canvas, boolean showActiveElementHandle) {
		if (image != null) {
			// This pivot is the box midpoint, which equals centerX and centerY as stored by
			// updatePosition.
			float cx = (float) ((maxX + minX) / 2);
			float cy = (float) ((maxY + minY) / 2);
			canvas.save();
			// draw the image owned
			image.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
			canvas.translate(cx, cy);
			// angle is stored in radians, while canvas.rotate takes degrees.
			canvas.rotate(angle * 180 / (float) Math.PI);
			canvas.translate(-cx, -cy);
			image.draw(canvas);

			// draw the handles over the image
			if (showHandles && showActiveElementHandle) {
				int topLeftHandleWidth = topLeftHandle.getIntrinsicWidth();
				int topLeftHandleHeight = topLeftHandle.getIntrinsicHeight();
				int bottomRightHandleWidth = bottomRightHandle.getIntrinsicWidth();
				int bottomRightHandleHeight = bottomRightHandle.getIntrinsicHeight();

				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				paint.setColor(Color.WHITE);

				Rect rect = new Rect((int) minX, (int) minY, (int) maxX, (int) maxY);
				canvas.drawRect(rect, paint);

				// Each handle is centred on its corner: a 40-pixel handle at minX 100 spans 80 to
				// 120. The rectangles stay in unrotated coordinates because the hit tests apply
				// the rotation themselves.
				float topLeftLeft = minX - (topLeftHandleWidth/2);
				float topLeftTop = minY - (topLeftHandleHeight/2);
				float topLeftRight = minX + (topLeftHandleWidth/2);
				float topLeftBottom = minY + (topLeftHandleHeight/2);
				topLeftHandleRect = new RectF(topLeftLeft, topLeftTop, topLeftRight, topLeftBottom);

				float bottomRightLeft = maxX - (bottomRightHandleWidth/2);
				float bottomRightTop = maxY - (bottomRightHandleHeight/2);
				float bottomRightRight = maxX + (bottomRightHandleWidth/2);
				float bottomRightBottom = maxY + (bottomRightHandleHeight/2);
				bottomRightHandleRect = new RectF(bottomRightLeft, bottomRightTop, bottomRightRight, bottomRightBottom);


				topLeftHandle.setBounds((int) topLeftHandleRect.left, (int) topLeftHandleRect.top, (int) topLeftHandleRect.right, (int) topLeftHandleRect.bottom);
				topLeftHandle.draw(canvas);

				bottomRightHandle.setBounds((int) bottomRightHandleRect.left, (int) bottomRightHandleRect.top, (int) bottomRightHandleRect.right, (int) bottomRightHandleRect.bottom);
				bottomRightHandle.draw(canvas);
			}
			canvas.restore();
			Logger.d("ImageEditor :===========================  draw  =============================");
			Logger.dt("ImageEditor :   minX : %s    minY : %s     maxX : %s     maxY : %s", minX, minY, maxX, maxY);
			Logger.d("ImageEditor :");
		}
	}


	public float getScaleX() {
		return scaleX;
	}


	public void setShowHandles(boolean showHandles) {
		this.showHandles = showHandles;
	}

	public float getMinY() {
		return minY;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getCenterX() {
		return centerX;
	}

	public boolean setTransform(ItemTransform transform) {
		// The single transform scale is applied to both axes; the result is false when
		// updatePosition rejects the placement.
		return this.updatePosition(transform.getCenterX(), transform.getCenterY(), transform.getScale(), transform.getScale(), transform.getAngle());
	}

	public float getMinX() {
		return minX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public boolean hitItem(float x, float y) {
		RectF rect = new RectF(minX, minY, maxX, maxY);
		return isPointInRotatedRect(rect, x, y, (minX + maxX) / 2, (minY + maxY) / 2, angle);
	}

	/**
	 * topLeftHandleRect is only assigned by draw while an image is set and handles are shown, so
	 * this needs such a draw first, and it reflects the box as it was at that draw.
	 */
	public boolean hitTopLeftHandle(float x, float y) {
		return isPointInRotatedRect(topLeftHandleRect, x, y, (minX + maxX) / 2, (minY + maxY) / 2, angle);
	}

	public boolean hitBottomRightHandle(float x, float y) {
		return isPointInRotatedRect(bottomRightHandleRect, x, y, (minX + maxX) / 2, (minY + maxY) / 2, angle);
	}
}

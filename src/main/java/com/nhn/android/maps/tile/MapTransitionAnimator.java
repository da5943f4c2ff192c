/*
 * Animates zoom transitions by drawing a captured bitmap of the map and overlays under a scale
 * matrix, then fading it out. animateZoomLevel and startScaleAnimation capture and anchor a
 * snapshot if none exists, then queue a 250 ms scale. draw, called per frame, advances the
 * animation set, feeds the matrix to the renderer and paints the snapshot. It returns true while
 * frames remain, adds a 100 ms fade when the scale ends, and tears everything down when the fade
 * ends, as cancel does at once.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.nhn.android.maps.MapNavigator;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.Projection;

import unnamed.BitmapHolder;

public final class MapTransitionAnimator {
	private static final Bitmap.Config SNAPSHOT_CONFIG = TileBitmap.defaultConfig;

	private final Transformation transform = new Transformation();

	private final AnimationSet animations = new AnimationSet(false);

	private final NMapView mapView;

	private final TileOverlayRenderer mapLayer;

	private final MapNavigator controller;

	private final TileCache projection;

	private final Projection renderer;

	private final Paint paint = new Paint();

	private int backgroundColor;

	/**
	 * Non-null only while a transition is active. index holds the zoom level at capture, scale
	 * holds the pinch ratio, and tile and pointBuffer hold the anchor.
	 */
	private BitmapHolder snapshot;

	private long endTime;

	private boolean fadingOut;

	public MapTransitionAnimator(NMapView mapView, TileCache projection,
			MapNavigator controller, Projection renderer) {
		this.mapView = mapView;
		this.mapLayer = mapView.getRenderer();
		this.controller = controller;
		this.projection = projection;
		this.renderer = renderer;

		this.snapshot = null;
		this.fadingOut = false;
		this.endTime = Long.MAX_VALUE;

		this.paint.setFilterBitmap(true);

		this.backgroundColor = -987672;
	}

	/**
	 * Equal levels use the pinch ratio in snapshot.scale; otherwise a lower target gives 0.5 and a
	 * higher one gives 2.0. For example, a snapshot at level 10 and a target of 11 yield 2.0,
	 * doubling the bitmap.
	 */
	private float scaleFor(int sourceZoom, int targetZoom) {
		return sourceZoom == targetZoom ? this.snapshot.scale
				: sourceZoom > targetZoom ? 0.5F : 2.0F;
	}

	/**
	 * Samples the animation set at the timestamp, then hands the renderer the matrix and the ratio
	 * from the current level back to the snapshot level. That ratio is 0.5 at level 11 against 10.
	 * The renderer also receives the anchored map point and its bitmap position.
	 */
	private void applyTransform(long timestamp) {
		this.animations.getTransformation(timestamp, this.transform);

		this.renderer.applyMatrix(this.transform.getMatrix(), scaleFor(
				this.projection.getZoom(), this.snapshot.index),
				this.snapshot.tile, this.snapshot.pointBuffer[0],
				this.snapshot.pointBuffer[1]);
	}

	/**
	 * Draws the map layer and every overlay that is neither hidden nor excluded into a view-sized
	 * bitmap. It uses RGB_565 when the view reports ready. The level is recorded and the transform
	 * cleared, so the new animation starts from identity.
	 */
	private void captureSnapshot() {
		BitmapHolder holder = new BitmapHolder((byte) 0);
		int width = this.mapView.getWidth();
		int height = this.mapView.getHeight();
		holder.bitmap = Bitmap.createBitmap(width, height,
				this.mapView.isReady() ? Bitmap.Config.RGB_565
						: SNAPSHOT_CONFIG);

		Canvas canvas = new Canvas(holder.bitmap);
		this.mapLayer.draw(canvas);
		long drawingTime = this.mapView.getDrawingTime();
		for (Overlay overlay : this.mapView.getOverlayItems()) {
			if ((!overlay.isExcludedFromSnapshot()) && (!overlay.isHidden())) {
				overlay.draw(canvas, this.mapView, drawingTime);
			}
		}

		holder.index = this.projection.getZoom();
		this.transform.clear();
		this.snapshot = holder;

		holder.ownsBitmap = this.mapLayer.buildCache(this.mapView.getWidth(),
				this.mapView.getHeight(), holder.bitmap);
		if (!holder.ownsBitmap)
			;
	}

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public final boolean isActive() {
		return this.snapshot != null;
	}

	/**
	 * Returns false, and drops the snapshot's ownership, when the bitmap is the snapshot's own;
	 * any other bitmap counts as stale.
	 */
	protected final boolean isStaleBitmap(Bitmap bitmap) {
		if ((this.snapshot != null) && (bitmap == this.snapshot.bitmap)) {
			this.snapshot.ownsBitmap = false;
			return false;
		}

		return true;
	}

	public final boolean draw(Canvas canvas, long timestamp) {
		if (this.snapshot != null) {
			// The background is painted only during the scale phase. During the fade it is
			// skipped, so earlier canvas content shows through the fading snapshot.
			if (!isFinished()) {
				canvas.drawColor(this.backgroundColor);
			}
			if (timestamp > this.endTime) {
				this.endTime = Long.MAX_VALUE;
			}
			applyTransform(timestamp);

			// Because the scale fills after it ends, the composed transform keeps the final scale
			// while the fade lowers alpha from 255 to 0.
			this.paint.setAlpha((int) (255.0F * this.transform.getAlpha()));

			canvas.save();
			canvas.concat(this.transform.getMatrix());
			canvas.drawBitmap(this.snapshot.bitmap, 0.0F, 0.0F, this.paint);
			canvas.restore();

			if (this.animations.hasEnded()) {
				if (this.fadingOut) {
					if (this.projection.getZoom() == this.snapshot.index) {
						this.mapView.getViewController().resetScale();
					}
					this.animations.getAnimations().clear();
					this.snapshot.release();
					this.snapshot = null;
					this.fadingOut = false;
					this.renderer.resetMatrices();
					this.mapView.getZoomController().updateZoomLevel();
					this.mapLayer.onCacheChanged(true);
				} else {
					// Scale phase finished: location following is switched on and a fade is
					// appended, so the next frames run the second phase.
					this.controller.setLocationFollowing(true);
					this.fadingOut = true;

					AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
					fade.setFillAfter(true);
					fade.setDuration(100L);
					fade.initialize(0, 0, 0, 0);
					fade.startNow();
					this.animations.addAnimation(fade);

					return true;
				}
			} else
				return true;
		}

		return false;
	}

	public final boolean isFinished() {
		return (this.snapshot == null) || (this.fadingOut)
				|| (this.animations.hasEnded());
	}

	/**
	 * Zooms one level in or out around screen point (px, py). It returns false without changes
	 * when the next level equals the current one or is invalid. An existing snapshot is reused, so
	 * chained steps keep the first capture.
	 */
	protected final boolean animateZoomLevel(boolean zoomIn, int px, int py) {
		int sourceZoom = this.projection.getZoom();
		int targetZoom = zoomIn ? this.projection.getNextZoom() : this.projection
				.getPrevZoom();
		boolean isAnimating = false;

		if ((sourceZoom != targetZoom)
				&& (this.projection.isZoomValid(targetZoom))) {
			if (this.snapshot == null) {
				captureSnapshot();
			}
			this.mapView.getZoomController().updateZoomLevel();
			this.controller.resetMotion();

			this.snapshot.tile = this.renderer.screenToPoint(px, py);
			this.snapshot.pointBuffer[0] = px;
			this.snapshot.pointBuffer[1] = py;

			Matrix matrix = new Matrix();
			// a singular transform leaves the identity matrix in place
			if (!this.transform.getMatrix().invert(matrix))
				;
			// Mapping the touch point through the inverse of the current transform gives its
			// position in snapshot bitmap pixels, which becomes the scale pivot.
			matrix.mapPoints(this.snapshot.pointBuffer);

			this.controller.setZoomLevel(targetZoom);
			// Unless the point is the view centre, the map is panned so the anchored map point
			// lands back under (px, py) at the new level.
			if (!this.mapView.isCenterAt(px, py)) {
				Point point = this.renderer.toScreen(this.snapshot.tile);
				this.controller.panToPixel(point.x - px, point.y - py);
			}
			// mapRadius(1) reads the current scale, so a chained zoom continues from the bitmap's
			// present size. With a fresh snapshot this is 1.0, and a one-level zoom-in ends at
			// 2.0.
			float start = this.transform.getMatrix().mapRadius(1.0F);
			float end = scaleFor(this.snapshot.index,
					this.projection.getZoom());
			ScaleAnimation zoom = new ScaleAnimation(start, end, start, end,
					this.snapshot.pointBuffer[0], this.snapshot.pointBuffer[1]);

			zoom.setFillAfter(true);
			zoom.setDuration(250L);
			zoom.initialize(0, 0, 0, 0);
			zoom.startNow();
			zoom.setInterpolator(new LinearInterpolator());

			this.fadingOut = false;
			this.animations.getAnimations().clear();
			this.animations.addAnimation(zoom);

			applyTransform(AnimationUtils.currentAnimationTimeMillis());

			this.endTime = (300L + AnimationUtils.currentAnimationTimeMillis());

			isAnimating = true;
		}

		return isAnimating;
	}

	/**
	 * Starts a 250 ms scale between two factors around (px, py), capturing and anchoring a
	 * snapshot only when none exists; it always returns true.
	 */
	protected final boolean startScaleAnimation(float from, float to, int px,
			int py) {
		if (this.snapshot == null) {
			captureSnapshot();
			this.mapView.getZoomController().updateZoomLevel();
			this.controller.resetMotion();

			this.snapshot.tile = this.renderer.screenToPoint(px, py);
			this.snapshot.pointBuffer[0] = px;
			this.snapshot.pointBuffer[1] = py;

			Matrix matrix = new Matrix();
			// a singular transform leaves the identity matrix in place
			if (!this.transform.getMatrix().invert(matrix))
				;
			matrix.mapPoints(this.snapshot.pointBuffer);

			if (!this.mapView.isCenterAt(px, py)) {
				Point point = this.renderer.toScreen(this.snapshot.tile);
				this.controller.panToPixel(point.x - px, point.y - py);
			}

		}

		// Stores the ratio used by scaleFor's equal-level case; going from 1.0 to 2.0 gives 0.5.
		this.snapshot.scale = (from / to);
		this.transform.clear();

		ScaleAnimation zoom = new ScaleAnimation(from, to, from, to,
				this.snapshot.pointBuffer[0], this.snapshot.pointBuffer[1]);

		zoom.setFillAfter(true);
		zoom.setDuration(250L);
		zoom.initialize(0, 0, 0, 0);
		zoom.startNow();
		zoom.setInterpolator(new LinearInterpolator());

		this.fadingOut = false;
		this.animations.getAnimations().clear();
		this.animations.addAnimation(zoom);

		applyTransform(AnimationUtils.currentAnimationTimeMillis());

		this.mapView.invalidate();

		return true;
	}

	/**
	 * Aborts any transition immediately. Location following is enabled only when not fading,
	 * because draw already enabled it on entering the fade.
	 */
	protected final void cancel() {
		if (this.snapshot != null) {
			if (!this.fadingOut) {
				this.controller.setLocationFollowing(true);
			}
			this.animations.getAnimations().clear();
			this.snapshot.release();
			this.snapshot = null;

			this.fadingOut = false;
			this.renderer.resetMatrices();

			this.mapView.getZoomController().updateZoomLevel();
			this.mapLayer.onCacheChanged(true);
		}
	}
}

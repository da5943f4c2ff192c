/*
 * Draws the device's position on the map: an accuracy circle, an optional heading image and a
 * two-frame pulsing marker. onLocationChanged stores the point and the tracker's last Location,
 * sets locationChanged and invalidates when the point is visible; the next draw restarts the
 * four-second animation clock from that flag and clears it. draw also records whether the point is
 * on screen, which onScale checks before touching zoom. Paints and frames are created on first
 * need and then reused.
 */
package com.nhn.android.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.nhn.android.maps.LocationListener;
import com.nhn.android.maps.LocationTracker;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OrientationSensorListener;
import com.nhn.android.maps.Overlay;
import com.nhn.android.maps.Projection;
import com.nhn.android.maps.ScaleListener;
import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.tile.Preconditions;

public final class LocationOverlay extends Overlay implements ScaleListener,
		LocationListener {
	private MarkerImages markerImages;

	private Drawable[] frames;
	private int markerRadius;
	private Paint accuracyStrokePaint;
	private Paint accuracyStrokePaintDark;
	private Paint accuracyFillPaint;
	private Rect viewBounds = new Rect();

	private LocationTracker locationSource;
	private NMapView mapView;
	private OrientationSensorListener compassSensor;
	private volatile boolean onScreen;
	private boolean showHeading;
	private Drawable headingDrawable;

	/**
	 * Set by onLocationChanged and cleared at the end of draw; volatile so the write is seen
	 * across threads.
	 */
	private volatile boolean locationChanged;

	private Point drawPoint = new Point();

	private Location location;
	private GeoPoint2 geoPoint;
	private Point screenPoint = new Point();

	private long startTime;

	private int frameIndex;

	public LocationOverlay(NMapView mapView, LocationTracker locationSource, MarkerImages markerImages) {
		this.mapView = mapView;
		this.locationSource = locationSource;
		this.markerImages = markerImages;
	}

	@Override
	public final boolean onScale(float zoomLevel) {
		// Off-screen scale events are ignored yet still reported handled.
		if (!onScreen) {
			return true;
		}
		if (this.mapView.isReady()) {
			this.mapView.setZoom(-zoomLevel);
		} else {
			this.mapView.postInvalidate();
		}
		return true;
	}

	@Override
	public final boolean draw(Canvas canvas, NMapView map, long time) {
		boolean useHeading = (compassSensor != null
				&& compassSensor.isEnabled() && compassSensor.hasHeading());
		if (geoPoint == null || location == null) {
			return false;
		}
		// Copies to locals and rechecks so the rest of draw uses one pair even if
		// onLocationChanged replaces the fields meanwhile.
		Location loc = this.location;
		GeoPoint2 geo = this.geoPoint;
		if (loc == null || geo == null) {
			return false;
		}

		Projection projection = map.getProjection();

		projection.toScreen(geo, screenPoint);

		drawPoint.set(screenPoint.x, screenPoint.y);

		if (locationChanged) {
			startTime = time;
		}
		// Animate for four seconds after a location change
		boolean animate = time < startTime + 4000L;
		if (animate) {
			// Switches frame every 400 ms: 900 ms after a change gives 2 % 2 = 0, 1300 ms gives 3
			// % 2 = 1.
			frameIndex = (int) ((time - startTime) / 400L % 2); /* 2 frames */
		} else {
			// If animation is discontinued, we settle to the reference
			// position.
			frameIndex = 0;
		}
		if (frames == null) {
			this.frames = this.markerImages.getFrames();
			Preconditions.checkNotNull(frames);
			// MarkerImages must give at least two frames since frameIndex can be 1; the radius is
			// half the larger side of frame 0, e.g. 40x30 gives 20.
			markerRadius = Math.max(this.frames[0].getIntrinsicWidth(),
					this.frames[0].getIntrinsicHeight()) / 2;
		}
		Drawable coreDrawable = frames[((frameIndex))];

		float markerSize = markerRadius;
		if (loc.hasAccuracy()) {
			float accuracyRadius = projection
					.getScreenRadius(geo, loc.getAccuracy());
			// Skipped when the circle would lie inside the marker.
			if (accuracyRadius > markerSize) {
				Paint strokePaint;
				// Zoom index 0 uses a blue stroke, others white; both half-opaque and 2 dp wide.
				if (map.getMapController().getZoomIndex() == 0) {
					if (accuracyStrokePaint == null) {
						accuracyStrokePaint = new Paint();
						accuracyStrokePaint.setColor(0xff1374e1);
						accuracyStrokePaint.setAlpha(0x7f);
						this.accuracyStrokePaint.setStrokeWidth(2F
								* DpScale.getDensity());
						this.accuracyStrokePaint.setStyle(Paint.Style.STROKE);
						this.accuracyStrokePaint.setAntiAlias(true);
					}
					strokePaint = accuracyStrokePaint;
				} else {
					if (accuracyStrokePaintDark == null) {
						accuracyStrokePaintDark = new Paint();
						accuracyStrokePaintDark.setColor(0xffffffff);
						accuracyStrokePaintDark.setAlpha(0x7f);
						this.accuracyStrokePaintDark
								.setStrokeWidth(2F * DpScale.getDensity());
						this.accuracyStrokePaintDark
								.setStyle(Paint.Style.STROKE);
						this.accuracyStrokePaintDark.setAntiAlias(true);
					}
					strokePaint = accuracyStrokePaintDark;
				}

				float x = screenPoint.x;
				float y = screenPoint.y;
				if (accuracyFillPaint == null) {
					accuracyFillPaint = new Paint();
					accuracyFillPaint.setColor(0xff46a6f8);
					accuracyFillPaint.setAlpha(0x1e);
					accuracyFillPaint.setStyle(Paint.Style.FILL);
				}

				canvas.drawCircle(x, y, accuracyRadius, this.accuracyFillPaint);
				canvas.drawCircle(screenPoint.x, screenPoint.y, accuracyRadius,
						strokePaint);

			}
		}
		if (showHeading && useHeading) {
			float heading = compassSensor.getHeading();

			if (this.headingDrawable == null) {
				this.headingDrawable = this.markerImages.getHeadingImage();
			}
			if (this.headingDrawable != null) {
				// Save and restore keep the translate and rotate on the heading image, so the core
				// marker is drawn unrotated.
				canvas.save();
				canvas.translate(this.drawPoint.x, this.drawPoint.y);

				if (this.mapView.isReady()) {
					float mapRotate = this.mapView.getScale();
					canvas.rotate(-mapRotate);
				} else {
					canvas.rotate(heading);
        }
                Overlay.drawDrawable(canvas, headingDrawable, 0, 0, false);

				canvas.restore();
			}
		}
		if (coreDrawable != null) {
			Overlay.drawDrawable(canvas, coreDrawable, this.screenPoint.x,
					this.screenPoint.y, false);
		}

		int width = map.getWidth();
		int height = map.getHeight();
		this.viewBounds.set(0, 0, width, height);

		onScreen = this.viewBounds.contains(screenPoint.x, screenPoint.y);
		// While animating on screen, redraw in 200 ms; the else branch fires only while animating
		// off screen on frame 1.
		if (onScreen && animate) {
			// Set a timer for ourself.
			this.mapView.postInvalidateDelayed(200);
		} else if (frameIndex != 0) {
			this.mapView.postInvalidate();
		}
		locationChanged = false;

		return false;
	}

	@Override
	public final boolean onLocationChanged(GeoPoint2 geo) {
		locationChanged = true;

		this.geoPoint = geo;
		this.location = this.locationSource.getLastLocation();

		NMapView view = this.mapView;

		view.getProjection().toScreen(geo, screenPoint);

		Rect bounds = view.getMapController().getVisibleBounds();
		if (view.isReady()) {
			view.setRotationPoint(screenPoint);
		}
		// Off-screen fixes do not trigger a redraw here.
		if (bounds.contains(screenPoint.x, screenPoint.y)) {
			this.mapView.postInvalidate();
		}
		return true;
	}
}

package com.nhn.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.GridPoint;
import com.nhn.android.maps.tile.FloatUtils;
import com.nhn.android.maps.tile.GridProjection;
import com.nhn.android.maps.tile.IntPoint;
import com.nhn.android.maps.tile.TileBitmap;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.maps.tile.TileKey;
import com.nhn.android.maps.tile.TileRect;

/**
 * A projection is map centric query object. It maintains mappings between different coordinate systems on the map such as 
 * 
 *  <ul>
 *  <li>screen pixels</li>
 *  <li>OpenGL pixels</li>
 *  <li>tile offsets</li>
 *  <li>grid points</li>
 *  <li>geographic points</li>
 *  <li>viewpoint</li>
 *  </ul>
 *  
 *  It provides point conversion methods such as {@link #toScreen(GeoPoint2)} and {@link #screenToPoint(int, int)}. Its scale value can be compared to 1.0f to 
 *  check whether the map is full scale or not. The current viewport can be obtained {@link #getViewport()} and compared to tile coordinates.
 */
public final class Projection {
	/**
	 * A scale of 1.0 means unscaled; isScaled compares with a tolerance, not exact equality.
	 */
	private float				scale	= 1.0f;
	private final TileCache	mapState;
	private final IntPoint	screenSize	= new IntPoint();

	// Canvas mapping (if Map is scaled)
	private final Matrix	matrix		= new Matrix();

	// The inverse of mapping (if Map is scaled)
	private final Matrix	inverseMatrix	= new Matrix();
	/**
	 * These are scratch buffers reused to avoid allocation; screenToMap and applyMatrix lock on
	 * tempPoint while they use them.
	 */
	private final float[]	pointBuffer		= new float[2];

	private final Point		tempPoint		= new Point();


	protected Projection(TileCache mapState) {
		this.mapState = mapState;
		resetMatrices();
	}

	/**
	 * counter=true passes the point through the current gesture matrix as well. When out is null,
	 * a new Point is returned.
	 */
	private Point projectToScreen(GridPoint gridPoint, Point out, boolean counter) {
		// grid to view
		final GridPoint worldPos = GridProjection.tileToGridPoint(mapState.getZoom(), gridPoint.x, gridPoint.y);
		final GridPoint ul = this.toViewCoords(worldPos);
		this.tempPoint.x = ul.x;
		this.tempPoint.y = ul.y;

		if (counter) {
			this.pointBuffer[0] = this.tempPoint.x;
			this.pointBuffer[1] = this.tempPoint.y;
			this.matrix.mapPoints(this.pointBuffer);
			this.tempPoint.x = (int) this.pointBuffer[0];
			this.tempPoint.y = (int) this.pointBuffer[1];
		}

		if (out == null) {
			out = new Point();
		}
		out.x = this.tempPoint.x;
		out.y = this.tempPoint.y;
		return out;
	}

	/**
	 * project grid points to view coordinates applying scaling
	 */
	private GridPoint toViewCoords(GridPoint xy) {
		final TileRect vs = this.mapState.getViewport();
		if (this.isScaled()) {
			xy.x = (int) ((xy.x - vs.origin.x) * this.scale);
			xy.y = this.screenSize.y - (int) ((xy.y - vs.origin.y) * this.scale);
		} else {
			xy.x -= vs.origin.x;
			xy.y = this.screenSize.y - (xy.y - vs.origin.y);
		}
		return xy;
	}

	/**
	 * project viewport pixels(on screen) to grid points
	 */
	private GridPoint screenToMap(int x, int y) {
		// The inverse gesture matrix is undone first, so the viewport math below sees unscaled
		// screen pixels.
		synchronized (this.tempPoint) {
			this.pointBuffer[0] = x;
			this.pointBuffer[1] = y;
			this.inverseMatrix.mapPoints(this.pointBuffer);
			x = (int) this.pointBuffer[0];
			y = (int) this.pointBuffer[1];
		}

		final TileRect vs = this.mapState.getViewport();
		final GridPoint r = new GridPoint(x, y);
		if (this.isScaled()) {
			r.x = vs.origin.x + (int) (x / this.scale);
			r.y = vs.origin.y + (int) ((this.screenSize.y - y) / this.scale);
		} else {
			r.x = vs.origin.x + x;
			r.y = vs.origin.y + (this.screenSize.y - y);
		}
		return r;
	}

	/**
	 * returns the radius in pixels corresponding the given radius in meters on the given {@link GeoPoint2}. Useful for rendering circular overlay using Canvas 2D
	 */
	public final float getScreenRadius(GeoPoint2 gp, float meters) {
		// This takes the screen distance between the point and a point `meters` away, found by
		// solveLatitude, then scales it by the gesture matrix.
		final Matrix matrix = this.matrix;
		final int zoom = this.mapState.getZoom();
		final GridPoint gridXY = GridProjection.latLngToGridPoint(gp);

		final TileKey tileXYZ = GridProjection.fillTileInfo(new TileKey(zoom, gridXY.x, gridXY.y, (byte) 0), null);
		GridPoint p1 = GridProjection.tileCoordToGridPoint(tileXYZ);
		p1 = this.toViewCoords(p1);

		final GeoPoint2 gp2 = new GeoPoint2(GridProjection.solveLatitude(gp.latitude, gp.longitude, meters), gp.longitude);
		final GridPoint gridXY2 = GridProjection.latLngToGridPoint(gp2);
		tileXYZ.set(zoom, gridXY2.x, gridXY2.y);

		GridPoint p2 = GridProjection.tileCoordToGridPoint(GridProjection.fillTileInfo(tileXYZ, null));
		p2 = this.toViewCoords(p2);
		int dx = Math.abs(p1.x - p2.x);
		final int dy = Math.abs(p1.y - p2.y);
		// approximate distance between the two points
		dx += dy - (Math.min(dx, dy) >> 1);
		return (float) matrix.mapRadius(dx);
	}

	/**
	 * Converts {@link GeoPoint2}s to pixel coordinates.
	 * 
	 * @param geoPoint
	 *        {@link GeoPoint2} to be converted.
	 * @return screen pixel coordinates
	 */
	public final Point toScreen(GeoPoint2 geoPoint) {
		return this.projectToScreen(GridProjection.latLngToGridPoint(geoPoint), null, false);
	}

	/**
	 * Converts a {@link GeoPoint2} to screen pixel coordinates, applying the current matrix.
	 * 
	 * @param geoPoint
	 *        {@link GeoPoint2} to be converted.
	 * @param out
	 *                optionally the result will be stored in suggested Point object.
	 */
	public final Point toScreen(GeoPoint2 geoPoint, Point out) {
		return this.projectToScreen(GridProjection.latLngToGridPoint(geoPoint), out, true);
	}

	/**
	 * it returns pixel coordinates of the GridPoint
	 */
	public final Point toScreen(final GridPoint worldPos, Point out) {
		return this.projectToScreen(worldPos, out, true);
	}

	/**
	 * it converts viewport range to screen
	 */
	public final TileRect toScreenRect(final TileRect vpbounds) {
		GridPoint ul = this.mapToScreen(vpbounds.origin.x, vpbounds.origin.y);
		final GridPoint br = this.mapToScreen(vpbounds.origin.x + vpbounds.size.x, vpbounds.origin.y + vpbounds.size.y);

		// Because screen y is flipped, the bottom-right corner gives the smaller y, so origin.y
		// comes from br and size.y is ul.y - br.y.
		final TileRect map = new TileRect();
		map.origin.x = ul.x;
		map.origin.y = br.y;
		map.size.x = br.x - ul.x;
		map.size.y = ul.y - br.y;
		return map;
	}

	/**
	 * Computes the GL Render offset and visible rect for the given tile bitmap.
	 * 
	 * @param bottle
	 *        the visible tile bitmap
	 * @param gpr
	 *        filled out with GL Render offset
	 * @param outMapRect
	 *        filled out with the drawing rect if the map is scaled
	 */
	public final TileRect getVisibleRect(TileBitmap bottle, TileRect gpr, RectF outMapRect) {
		final TileRect vp_bounds = this.mapState.getViewport();
		final TileRect bottle_bounds = bottle.getBounds();

		// relative to viewport here
		gpr.origin.x = bottle_bounds.origin.x - vp_bounds.origin.x;
		gpr.origin.y = bottle_bounds.origin.y - vp_bounds.origin.y;
		gpr.size.x = bottle_bounds.size.x;
		gpr.size.y = bottle_bounds.size.y;

		// The origin is rounded but the size is truncated by the int cast. Example: screen height
		// 800, dy=100, sy=256 gives y_origin 444.
		if (this.isScaled()) {
			final float _x = gpr.origin.x * this.scale;
			final float _y = gpr.origin.y * this.scale;
			final float sx = gpr.size.x * this.scale;
			final float sy = gpr.size.y * this.scale;

			// actual drawing pixel coordinates here
			final float dx = Math.round(_x);
			final float dy = Math.round(_y);
			final float _sx = sx;
			final float _sy = sy;

			// since GL coords are mirrored along X-axis
			final float y_origin = this.screenSize.y - (dy + _sy);

			gpr.origin.x = (int) dx;
			gpr.origin.y = (int) y_origin;
			gpr.size.x = (int) _sx;
			gpr.size.y = (int) _sy;


			outMapRect.left = dx;
			outMapRect.top = y_origin;
			outMapRect.right = dx + _sx;
			outMapRect.bottom = y_origin + _sy;
		} else {
			// Unscaled example: screen 800, origin.y 100, size.y 256 gives 444.
			gpr.origin.y = this.screenSize.y - (gpr.origin.y + gpr.size.y); // upside-down
		}

		return gpr;
	}

	/**
	 * Scale down any distances in pixel coordinates.
	 */
	protected final GridPoint unscale(GridPoint mp) {
		// Compound division on int fields truncates, so 5 at scale 2 becomes 2.
		if (this.isScaled()) {
			mp.x /= this.scale;
			mp.y /= this.scale;
		}
		return mp;
	}


	/**
	 * Resets the matrix and its inverse.
	 */
	public final void resetMatrices() {
		this.matrix.reset();
		this.inverseMatrix.reset();
	}

	/**
	 * The map state gets the view size in unscaled units; 1080x1920 px at scale 2 becomes 540x960.
	 */
	protected final void setSize(final int w, final int h) {
		this.screenSize.set(w, h);
		int mapW = w;
		int mapH = h;
		if (this.isScaled()) {
			mapW /= this.scale;
			mapH /= this.scale;
		}
		this.mapState.setViewSize(mapW, mapH);

	}

	/**
	 * Rebuilds the current matrix around <code>center</code> and concatenates it with <code>s</code>.
	 */
	public final void applyMatrix(Matrix s, float scale, GeoPoint2 center, float tx, float ty) {
		// The reset must come first, because toScreen below applies this.matrix and the center has
		// to be projected with identity.
		this.matrix.reset();

		float mtx = 0, mty = 0;
		synchronized (this.tempPoint) {
			this.toScreen(center, this.tempPoint);
			this.matrix.postTranslate(-this.tempPoint.x, -this.tempPoint.y);
			this.matrix.postScale(scale, scale);
			this.matrix.postTranslate(tx, ty);
			mtx = this.tempPoint.x - tx;
			mty = this.tempPoint.y - ty;
		}
		// s is shifted by the center minus (tx, ty) before it is concatenated, so it acts in the
		// same frame as the scale around the center.
		s.postTranslate(mtx, mty);
		this.matrix.postConcat(s);

		// save inversion
		if (!this.matrix.invert(this.inverseMatrix)) {
			final String warn = "Setting singular matrix " + this.matrix;
		}
	}

	public final GeoPoint2 screenToPoint(int x, int y) {
		final GridPoint mp = this.screenToMap(x, y);
		return this.mapState.projectToLatLng(mp);
	}

	protected final void updateMapPoint(GridPoint mp) {
		this.unscale(mp);
		this.mapState.panBy(mp);
	}

	/**
	 * The tolerance keeps float drift near 1.0 from switching every projection onto the scaled
	 * path.
	 */
	public final boolean isScaled() {
		return !FloatUtils.nearlyEqual(this.scale, 1.0f);
	}

	/**
	 * Returns the "view coordinates" visible on the map
	 */
	public final TileRect getViewport() {
		// The screen corners (0,0) and screenSize are projected to give the visible area in map
		// coordinates.
		final GridPoint ul = this.mapToScreen(0, 0);
		final GridPoint br = this.mapToScreen(this.screenSize.x, this.screenSize.y);

		final TileRect map = new TileRect();
		map.origin.x = ul.x;
		map.origin.y = br.y;
		map.size.x = br.x - ul.x;
		map.size.y = ul.y - br.y;
		return map;
	}

	/**
	 * projects screen pixels to a {@link GridPoint} through the map state
	 */
	public final GridPoint mapToScreen(int x, int y) {
		final GridPoint mp = this.screenToMap(x, y);
		return this.mapState.projectPoint(mp);
	}

	public final IntPoint getScreenSize() {
		return this.screenSize;
	}

	protected final void updateSize() {
		final int x = this.screenSize.x;
		final int y = this.screenSize.y;
		// The size is only reapplied once both dimensions are positive.
		if (x > 0 && y > 0) {
			this.setSize(x, y);
		}
	}
}

/*
 * Holds one map marker: its position, kept as a geographic point and a grid point that are each
 * derived lazily from the other, along with an icon, drawables, title and visibility. ItemOverlay
 * reads the projected point and state drawables to place, hit test and draw it, and passes state
 * bits that applyState() turns into Android drawable state sets through the focusStates table. The
 * static setBounds helpers place a drawable's bounds around the origin, and drawing code then
 * offsets them to the marker's screen point.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.tile.GridProjection;
import com.nhn.android.maps.geo.GridPoint;
import com.nhn.android.maps.geo.GeoPoint2;

public class OverlayItem {
	/**
	 * Set to 8 by hide() or by setGeoPoint(null), and to 0 by setGeoPoint with a point;
	 * ItemOverlay draws and hit tests only items at 0.
	 */
	protected int visibility;
	protected GeoPoint2 geoPoint;
	protected GridPoint projectedPoint;
	protected Drawable icon;
	protected Drawable selectedDrawable;
	protected String title;
	private String description;
	private int anchor;
	/**
	 * Scratch rects returned by offsetTouchBounds() and offsetBounds(), overwritten on each call.
	 */
	private Rect touchBounds = new Rect();
	private Rect bounds = new Rect();
	private float alpha;
	private float rotation;
	/**
	 * Extra shift that offsetTouchBounds() adds when set.
	 */
	private Point offset;
	/**
	 * Indexed by ItemOverlay's state bits, with 1 = pressed (a finger down on the item), 2 = selected
	 * and 4 = focused (the selected item). For example, flags 5 selects {focused, not selected,
	 * pressed}. Valid indices are 0..7 only.
	 */
	private static final int[][] focusStates = new int[][]{
			{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed},
			{-android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed},
			{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed},
			{-android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed},
			{android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed},
			{android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed},
			{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed},
			{android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed}
	};

	public final float getRotation() {
		return rotation;
	}

	/**
	 * Reuses the bounds field, so the returned Rect is overwritten by the next call. Returns null
	 * when src is null.
	 */
	protected final Rect offsetBounds(Rect src, Point pos) {
		Rect result = null;
		if (null != src) {
			bounds.set(src);
			bounds.offset(pos.x, pos.y);
			result = bounds;
		}

		return result;
	}

	public final void setSelectedDrawable(Drawable selectedDrawable2) {
		selectedDrawable = selectedDrawable2;
	}

	public final void setGeoPoint(GeoPoint2 geoPoint2) {
		geoPoint = geoPoint2;
		// Clearing projectedPoint makes getProjectedPoint() recompute it from the new point.
		projectedPoint = null;
		updateVisibility();
	}

	private void updateVisibility() {
		if (geoPoint == null && projectedPoint == null) {
			visibility = 8;
		} else {
			visibility = 0;
		}
	}

	/**
	 * Puts the bottom centre at the origin. Example: a 21x30 icon gets halfX 10 and bounds
	 * (-10,-29,11,1).
	 */
	public static Drawable setBoundsCenterBottom(Drawable icon) {
		int width = icon.getIntrinsicWidth();
		int halfX = width / 2;
		icon.setBounds(-halfX, 1 - icon.getIntrinsicHeight(), width - halfX, 1);
		return icon;
	}

	/**
	 * Example: a 21x30 icon gets bounds (-10,-15,11,15).
	 */
	public static Drawable setBoundsCenter(Drawable icon) {
		int width = icon.getIntrinsicWidth();
		int halfX = width / 2;
		int height = icon.getIntrinsicHeight();
		int halfY = height / 2;
		icon.setBounds(-halfX, -halfY, width - halfX, height - halfY);
		return icon;
	}

	/**
	 * Tests bit 1 of a state value.
	 */
	public static boolean isFocusedFlag(int flags) {
		boolean result = false;
		if ((flags & 1) != 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Applies the bits to selectedDrawable so one drawable shows every state; returns null when
	 * none is set.
	 */
	public Drawable getStateDrawable(int flags) {
		if (selectedDrawable != null) {
			applyState(selectedDrawable, flags);
		}

		return selectedDrawable;
	}

	/**
	 * Like offsetBounds(), but also adds offset to both the rect and pos itself, so the caller's
	 * point moves too. Example: src (-5,-5,5,5), pos (100,50) and offset (0,-20) give
	 * (95,25,105,35) and pos (100,30).
	 */
	protected final Rect offsetTouchBounds(Rect touchBounds2, Point pos) {
		Rect result = null;
		if (touchBounds2 != null) {
			touchBounds.set(touchBounds2);
			touchBounds.offset(pos.x, pos.y);
			if (offset != null) {
				touchBounds.offset(offset.x, offset.y);
				pos.x += offset.x;
				pos.y += offset.y;
			}

			result = touchBounds;
		}

		return result;
	}

	public Drawable getIcon() {
		return icon;
	}

	public final GeoPoint2 getGeoPoint() {
		// Converted once and cached until setGeoPoint() runs.
		if (geoPoint == null && projectedPoint != null) {
			geoPoint = GridProjection.gridPointToLatLng(projectedPoint);
		}
		return geoPoint;
	}

	public final void hide() {
		visibility = 8;
	}

	public final GridPoint getProjectedPoint() {
		if (projectedPoint == null && geoPoint != null) {
			projectedPoint = GridProjection.latLngToGridPoint(geoPoint);
		}
		return projectedPoint;
	}

	public final boolean isTitleEmpty() {
		boolean result = false;
		if (title == null || title.length() == 0) {
			result = true;
		}

		return result;
	}

	public final float getAlpha() {
		return alpha;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final int getVisibility() {
		return visibility;
	}

	@Override
	public String toString() {
		// Longitude comes before latitude.
		return (float) geoPoint.longitude + "," + (float) geoPoint.latitude;
	}

	protected final int getAnchor() {
		return anchor;
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final Drawable getSelectedDrawable() {
		return selectedDrawable;
	}

	/**
	 * Tests bit 2 of a state value.
	 */
	public static boolean isSelectedFlag(int flags) {
		boolean result = false;
		if ((flags & 2) != 0) {
			result = true;
		}
		return result;
	}

	public static boolean isPressedFlag(int flags) {
		// Tests bit 4.
		return (flags & 4) != 0;
	}

	public static void applyState(Drawable obj, int state) {
		// Replaces the drawable's state set with the row for these bits.
		obj.setState(focusStates[state]);
	}
}

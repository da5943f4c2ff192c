package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * <p>Base class for objects drawn on top of the map.</p>
 *
 * <p>An overlay can be used to show graphic data on the map and receive callbacks 
 * for touch events.</p>
 */
public abstract class Overlay {
	/**
	 * Subclasses set animating and excludedFromSnapshot directly; the final getters below only read
	 * these flags.
	 */
	private boolean hidden;
	protected boolean animating;
	protected boolean excludedFromSnapshot;
	
	/**
	 * Draws the Drawable at the given position. If {@code shadow} is true, the Drawable 
	 * is drawn as a darkened, skewed and flattened shadow instead.
	 * 
	 * @param canvas
	 * 		The canvas to draw on.
	 * @param drawable
	 * 		The Drawable to draw.
	 * @param posx
	 * 		The horizontal location where to draw on the canvas.
	 * @param posy
	 * 		The vertical location where to draw on the canvas.
	 * @param shadow
	 * 		<ul>
	 * 		<li>true: Draw the shadow of the drawable.</li>
	 * 		<li>false: Draw the drawable as it is.</li>
	 * 		</ul>
	 */
	public static void drawDrawable(Canvas canvas, Drawable drawable, 
			int posx, int posy, boolean shadow) {		
		
		// The filter is set on the drawable itself, so it has to be cleared after drawing or later
		// non-shadow draws of the same drawable stay dark.
		if (shadow) {
			// semi-transparent black (ARGB)
			drawable.setColorFilter(0x7F000000, PorterDuff.Mode.SRC_IN);
		}
		
		// The save/restore pair keeps the translate, skew and scale from affecting anything drawn
		// on this canvas afterwards.
		canvas.save();
		canvas.translate(posx, posy);
		
		// These transforms act around the translated anchor, so points are halved in height and
		// then skewed; a point 100 px above the anchor ends 50 px above it and 45 px along x.
		if (shadow) {
			// skew the shadow to the left and flatten it
			canvas.skew(-0.9f, 0);
			canvas.scale(1, 0.5f);
		}
		drawable.draw(canvas);
		
		if (shadow)
			drawable.clearColorFilter();
		
		canvas.restore();
	}
	
	/**
	 * This method is called when the map view's size has changed, passing the new size.
	 * 
	 * @param width
	 * 		The new width in pixels.
	 * @param height
	 * 		The new height in pixels.
	 */
	public void onSizeChanged(int width, int height) {
	}

	/**
	 * This method is called when the overlay should be drawn on the canvas.
	 * 
	 * @param canvas
	 * 		The canvas to draw on.
	 * @param mapView
	 * 		The MapView that requested the drawing.
	 */
	public void onDraw(Canvas canvas, NMapView mapView) {
	}
	
	/**
	 * This method is called when the user taps the overlay at a screen point.
	 * 
	 * @param x
	 * 		The horizontal position of the press on the screen.
	 * @param y
	 * 		The vertical position of the press on the screen.
	 * @param mapView
	 * 		The MapView the overlay belongs to.
	 * 
	 * @return
	 *     <ul>
	 *     <li>true: Consume the event.</li>
	 *     <li>false: Do not consume the event.</li>
	 *     </ul>
	 */
	public boolean onTap(int x, int y, NMapView mapView) {
		// Returning false lets the event reach other handlers; the same holds for the other
		// default handlers below.
		return false;
	}	
	
	/**
	 * This method is called when the overlay is being drawn for an animation on the canvas. 
	 * By default it draws the overlay with {@link #onDraw(Canvas, NMapView)}.
	 * 
	 * @param canvas
	 * 		The canvas to draw on.
	 * @param mapView
	 * 		The MapView that requested the drawing.
	 * @param systemTime
	 * 		The current drawing time.
	 * 
	 * @return
	 *     whether the animation continues; false by default.
	 */
	public boolean draw(Canvas canvas, NMapView mapView, long systemTime) {
		// An overlay that only overrides onDraw is also drawn during animations; returning false
		// asks for no extra animation frames.
		onDraw(canvas, mapView);
		return false;
	}
	
	/**
	 * This method is called when the user touches the overlay.
	 * 
	 * @param event
	 * 		The touch event.
	 * @param mapView
	 * 		The MapView the overlay belongs to.
	 * 
	 * @return
     *     <ul>
     *     <li>true: Consume the event.</li>
     *     <li>false: Do not consume the event.</li>
     *     </ul>
	 */
	public boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		return false;
	}
	
	/**
	 * This method is called when drawing on top of the overlay.
	 * 
	 * @param canvas
	 * 		The canvas to draw on.
	 * @param mapView
	 * 		The MapView that requested the drawing.
	 */
	public void onDrawOnTop(Canvas canvas, NMapView mapView) {
	}
	
	/**
	 * This method is called with a trackball event, placed at the centre of the view.
	 * 
	 * @param event
	 * 		The touch event.
	 * @param mapView
	 * 		The MapView the overlay belongs to.
	 * 
	 * @return
     *     <ul>
     *     <li>true: Consume the event.</li>
     *     <li>false: Do not consume the event.</li>
     *     </ul>
	 */
	public boolean onTouchUp(MotionEvent event, NMapView mapView) {
		return false;
	}
	
	/**
	 * Whether the overlay is animating, so the map is drawn through an offscreen buffer.
	 */
	public final boolean isAnimating() {
		return animating;
	}
	
	/**
	 * Whether the overlay is left out of the snapshot taken for a zoom animation.
	 */
	public final boolean isExcludedFromSnapshot() {
		return excludedFromSnapshot;
	}
	
	/**
	 * Whether the overlay is hidden; hidden overlays are neither drawn nor given input.
	 */
	public final boolean isHidden() {
		return hidden;
	}
}

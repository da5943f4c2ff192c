/*
 * Turns map gestures into calls on the MapFlingController's map control, scroller, map view, state
 * controller and overlay manager. onDown resets shared state for a new gesture by stopping a
 * running scroll, clearing the zoom-pending and redraw flags and starting the layer. onScroll then
 * pans and stops the layer, onLongPress may pause it and set zoom pending, and
 * onSingleTapConfirmed releases it before hit-testing overlays. The zoom-pending flag set by a
 * long press stays until the next onDown clears it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nhn.android.maps.tile.MapFlingController;

public final class MapGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final MapFlingController owner;
  
  public MapGestureListener(MapFlingController paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    // Zooms at the tap point only when the map can zoom in and pan. Otherwise the double tap zooms
    // through the navigator's own handler.
    if ((MapFlingController.getMapControl(this.owner).canZoomIn()) && (MapFlingController.getMapControl(this.owner).canPan()))
    {
      int i = (int)paramMotionEvent.getX();
      int j = (int)paramMotionEvent.getY();
      MapFlingController.getMapControl(this.owner).onTapAt(i, j);
      return true;
    }
    MapFlingController.getMapControl(this.owner).handleDoubleTap();
    return true;
  }
  
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    // A fling still running when the finger lands is stopped at once, and location following is
    // turned back on.
    if (!MapFlingController.getScroller(this.owner).isFinished())
    {
      MapFlingController.getScroller(this.owner).abortAnimation();
      MapFlingController.getMapControl(this.owner).setLocationFollowing(true);
    }

    MapFlingController.getMapView(this.owner).attachOverlayView();
    MapFlingController.getMapControl(this.owner).recordTouch(paramMotionEvent);
    // Clearing these here keeps a long press or redraw request from the previous gesture from
    // carrying into this one.
    MapFlingController.setZoomPending(this.owner, false);
    MapFlingController.clearRedraw(this.owner);
    MapFlingController.stopAnimating(this.owner);
    MapFlingController.getStateController(this.owner).startLayer();
    
    return true;
  }
  
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    MapFlingController.getScroller(this.owner).abortAnimation();
    return true;
  }
  
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    // Runs only while the map view is not ready and no zoom is pending, so repeated long presses
    // before the next touch pause the layer once.
    if ((!MapFlingController.getMapView(this.owner).isReady()) && (!this.owner.isZoomPending()))
    {
      MapFlingController.getStateController(this.owner).pauseLayer();
      MapFlingController.setZoomPending(this.owner, true);
    }
  }
  
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    MapFlingController.getMapView(this.owner).attachOverlayView();
    // Scroll distances are truncated toward zero, so 3.7 and -2.5 pixels become 3 and -2 and each
    // event's fraction is dropped.
    int i = (int)paramFloat1;
    int j = (int)paramFloat2;
    MapFlingController.getMapControl(this.owner).panToPixel(i, j);
    this.owner.startFling();
    MapFlingController.getStateController(this.owner).stopLayer();
    return true;
  }
  
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    boolean result = false;
    // A tap ending a gesture that asked for a redraw is consumed without hit-testing.
    if (MapFlingController.isRedrawPending(this.owner)) {
      result = true;
    } else {
      // The layer is released before hit-testing, and the overlay manager's answer decides whether
      // the tap counts as handled.
      MapFlingController.getStateController(this.owner).releaseLayer();
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();
      result = MapFlingController.getOverlayManager(this.owner).onSingleTap((int)f1, (int)f2, MapFlingController.getMapView(this.owner));
    }

    return result;
  }
}

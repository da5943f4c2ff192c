/*
 * MapPlatform variant that answers touches with the pointer count and builds a new TouchController
 * for each tile layer request; it matches HardwareCanvasHandler except that overlay drawing never
 * depends on the canvas.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.TouchController;
import com.nhn.android.maps.tile.MapPlatform;

/**
 * Handler variant that reports the pointer count. drawOverlay always returns false.
 */
public final class PointerCountHandler
  extends MapPlatform
{
  private PointerCountHandler() {}
  
  /**
   * The byte argument is unused and only opens the private constructor.
   */
  public PointerCountHandler(byte paramByte)
  {
    this();
  }
  
  /**
   * A two-finger pinch, for example, returns 2.
   */
  public final int handleTouch(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getPointerCount();
  }
  
  public final TouchController createTileLayer(Context paramContext, Rect paramRect)
  {
    return new TouchController(paramContext, paramRect);
  }
  
  public final boolean drawOverlay(Canvas paramCanvas)
  {
    return false;
  }
}

/*
 * MapPlatform variant that reports the touch pointer count, builds a TouchController from the
 * given context and bounds, and lets overlay drawing depend on whether the target canvas is
 * hardware accelerated; PointerCountHandler differs only in returning false there.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.TouchController;
import com.nhn.android.maps.tile.MapPlatform;

public final class HardwareCanvasHandler
  extends MapPlatform
{
  private HardwareCanvasHandler() {}
  
  /**
   * The byte argument is ignored and only gives a public route to the private constructor.
   */
  public HardwareCanvasHandler(byte paramByte)
  {
    this();
  }
  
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
    return paramCanvas.isHardwareAccelerated();
  }
}

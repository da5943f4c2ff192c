package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.bbqzplvtdp;
import com.nhn.android.maps.tile.kly;

/**
 * Handler variant whose canvas check reports whether hardware acceleration is on.
 */
public final class HardwareCanvasHandler
  extends kly
{
  private HardwareCanvasHandler() {}
  
  public HardwareCanvasHandler(byte paramByte)
  {
    this();
  }
  
  /**
   * Returns the current pointer count.
   */
  public final int a(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getPointerCount();
  }
  
  public final bbqzplvtdp a(Context paramContext, Rect paramRect)
  {
    return new bbqzplvtdp(paramContext, paramRect);
  }
  
  /**
   * True only on a hardware-accelerated canvas.
   */
  public final boolean a(Canvas paramCanvas)
  {
    return paramCanvas.isHardwareAccelerated();
  }
}

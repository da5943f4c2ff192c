package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nhn.android.maps.bbqzplvtdp;
import com.nhn.android.maps.tile.kly;

/**
 * Handler variant that reports the pointer count. a(Canvas) always returns false.
 */
public final class PointerCountHandler
  extends kly
{
  private PointerCountHandler() {}
  
  public PointerCountHandler(byte paramByte)
  {
    this();
  }
  
  /**
   * Returns how many pointers are currently down.
   */
  public final int a(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getPointerCount();
  }
  
  public final bbqzplvtdp a(Context paramContext, Rect paramRect)
  {
    return new bbqzplvtdp(paramContext, paramRect);
  }
  
  public final boolean a(Canvas paramCanvas)
  {
    return false;
  }
}

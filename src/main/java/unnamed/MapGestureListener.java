package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nhn.android.maps.tile.lhvmugvoiv;

/**
 * Map gestures are routed to the owner's controllers. Most handlers consume the event.
 */
public final class MapGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final lhvmugvoiv owner;
  
  public MapGestureListener(lhvmugvoiv paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    // Zooms at the tap point only when both n() and h() hold. Otherwise m() runs.
    if ((lhvmugvoiv.f(this.owner).n()) && (lhvmugvoiv.f(this.owner).h()))
    {
      int i = (int)paramMotionEvent.getX();
      int j = (int)paramMotionEvent.getY();
      lhvmugvoiv.f(this.owner).c(i, j);
      return true;
    }
    lhvmugvoiv.f(this.owner).m();
    return true;
  }
  
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    // A touch stops any running fling animation and tells the controller it was interrupted.
    if (!lhvmugvoiv.d(this.owner).isFinished())
    {
      lhvmugvoiv.d(this.owner).abortAnimation();
      lhvmugvoiv.f(this.owner).b(true);
    }

    // Resets the gesture state for the new touch.
    lhvmugvoiv.h(this.owner).a();
    lhvmugvoiv.f(this.owner).a(paramMotionEvent);
    lhvmugvoiv.a(this.owner, false);
    lhvmugvoiv.b(this.owner);
    lhvmugvoiv.e(this.owner);
    lhvmugvoiv.a(this.owner).h();
    
    return true;
  }
  
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Only stops any running animation. The fling velocity is ignored.
    lhvmugvoiv.d(this.owner).abortAnimation();
    return true;
  }
  
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    // Fires at most once until onDown clears the flag again.
    if ((!lhvmugvoiv.h(this.owner).g()) && (!lhvmugvoiv.i(this.owner)))
    {
      lhvmugvoiv.a(this.owner).b();
      lhvmugvoiv.a(this.owner, true);
    }
  }
  
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    lhvmugvoiv.h(this.owner).a();
    // Scroll distances are truncated to whole pixels.
    int i = (int)paramFloat1;
    int j = (int)paramFloat2;
    lhvmugvoiv.f(this.owner).d(i, j);
    this.owner.e();
    lhvmugvoiv.a(this.owner).i();
    return true;
  }
  
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    boolean result = false;
    // When c() holds, the tap is consumed without hit-testing.
    if (lhvmugvoiv.c(this.owner)) {
      result = true;
    } else {
      lhvmugvoiv.a(this.owner).a();
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();
      result = lhvmugvoiv.g(this.owner).a((int)f1, (int)f2, lhvmugvoiv.h(this.owner));
    }

    return result;
  }
}

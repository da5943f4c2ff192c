/*
 * Gesture listener tied to a DraggableListView; its long-press override does nothing, so each
 * gesture callback leaves the list unchanged and keeps SimpleOnGestureListener's default results.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.callenor.sos.widget.DraggableListView;

public final class DraggableListGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final DraggableListView view;
  
  public DraggableListGestureListener(DraggableListView paramDraggableListView)
  {
    this.view = paramDraggableListView;
  }
  
  public final void onLongPress(MotionEvent paramMotionEvent) {}
}

/*
 * Moves a floating image of a dragged row through the window manager as the finger moves, and
 * works out the list slot under it for a drop. updatePosition needs a live drag view and layout
 * params; stopDrag removes the view and recycles its bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;

import com.callenor.sos.log.Logger;
import com.callenor.sos.widget.DraggableListView;

public final class DragHelper
{
  DraggableListView dragList;
  private Bitmap dragBitmap;
  private ImageView dragView;
  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;
  private int grabOffset;
  private int touchOffset;
  private int itemHeight;
  private int touchY;
  private int previousTouchY;
  private int lastTouchPos;
  
  public final void stopDrag()
  {
    Logger.d("Drag Info:: stop drag");
    if (this.dragView != null)
    {
      this.dragView.setVisibility(8);
      this.windowManager.removeView(this.dragView);
      this.dragView.setImageDrawable(null);
      this.dragView = null;
    }
    if ((this.dragBitmap != null) && (!this.dragBitmap.isRecycled()))
    {
      this.dragBitmap.recycle();
      this.dragBitmap = null;
    }
  }
  
  public final void updatePosition(int paramInt1, int paramInt2)
  {
    // Saving the old Y first lets getDropPosition tell the drag direction from the last two moves.
    this.previousTouchY = this.touchY;
    this.lastTouchPos = paramInt1;
    this.touchY = paramInt2;
    // The image top keeps the finger at the spot where the row was grabbed, shifted by
    // touchOffset.
    this.layoutParams.y = (paramInt2 - this.grabOffset + this.touchOffset);
    this.windowManager.updateViewLayout(this.dragView, this.layoutParams);
  }
  
  public final int getItemHeight()
  {
    return this.itemHeight;
  }
  
  public final int getDropPosition()
  {
    // The direction is -1, 0 or 1.
    float f = Math.signum(this.touchY - this.previousTouchY);
    // Probes half an item further down when moving down and less when moving up; with item height
    // 100, grab offset 30 and touch 500, down gives 500-30+150=620, up 520 and still 570.
    int i = (int)(this.touchY - this.grabOffset + (f + 2.0F) * this.itemHeight / 2.0F);
    int j;
    // A probe more than one item height above the list top returns -3.
    if (this.dragList.getTop() - this.itemHeight > i)
    {
      j = -3;
    }
    else
    {
      j = DraggableListView.pointToPosition(this.dragList, 0, i);
      // A position at or past the item count is pulled back by one, while negative results pass
      // through unchanged.
      if ((j >= 0) && (j >= DraggableListView.getCount(this.dragList))) {
        j--;
      }
    }
    return j;
  }
}

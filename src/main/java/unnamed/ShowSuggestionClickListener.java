/*
 * Steps the ZoomController's zoom with the argument true on each click, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.nhn.android.maps.tile.ZoomController;

/**
 * Clicking the view calls owner.zoomStep(true).
 */
public final class ShowSuggestionClickListener
  implements View.OnClickListener
{
  final ZoomController owner;
  
  public ShowSuggestionClickListener(ZoomController paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void onClick(View paramView)
  {
    this.owner.zoomStep(true);
  }
}

package unnamed;

import com.nhn.android.maps.tile.ZoomController;

/**
 * Hides the suggestion view unless it has focus. A focused view is rechecked after the zoom
 * controls timeout.
 */
public final class HideSuggestionRunnable
  implements Runnable
{
  final ZoomController owner;
  
  public HideSuggestionRunnable(ZoomController paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void run()
  {
    if (!ZoomController.getZoomControls(this.owner).hasFocus())
    {
      ZoomController.getZoomControls(this.owner).hide();
      return;
    }
    // Still focused: postpone the hide
    ZoomController.getHandler(this.owner).removeCallbacks(ZoomController.getHideTask(this.owner));
    ZoomController.getHandler(this.owner).postDelayed(ZoomController.getHideTask(this.owner), ZoomController.getZoomControlsTimeout());
  }
}

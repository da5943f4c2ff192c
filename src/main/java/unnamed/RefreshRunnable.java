package unnamed;

import com.nhn.android.overlay.OverlayLayer;
import com.nhn.android.overlay.TouchListener;

/**
 * Makes the owner's view visible before refreshing it. The second argument is true when the map is not
 * rotated.
 */
public final class RefreshRunnable
  implements Runnable
{
  final TouchListener owner;
  
  public RefreshRunnable(TouchListener paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void run()
  {
    TouchListener.getView(this.owner).setVisibility(0);
    ((OverlayLayer)TouchListener.getView(this.owner)).updateView(TouchListener.getMapView(this.owner), !TouchListener.getMapView(this.owner).isReady(), TouchListener.isInteractive(this.owner));
  }
}

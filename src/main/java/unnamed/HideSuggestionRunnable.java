package unnamed;

import com.nhn.android.maps.tile.nck;

/**
 * Hides the suggestion view unless it has focus. A focused view is rechecked after nck.a().
 */
public final class HideSuggestionRunnable
  implements Runnable
{
  final nck owner;
  
  public HideSuggestionRunnable(nck paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void run()
  {
    if (!nck.b(this.owner).hasFocus())
    {
      nck.b(this.owner).hide();
      return;
    }
    // Still focused: postpone the hide
    nck.k(this.owner).removeCallbacks(nck.a(this.owner));
    nck.k(this.owner).postDelayed(nck.a(this.owner), nck.a());
  }
}

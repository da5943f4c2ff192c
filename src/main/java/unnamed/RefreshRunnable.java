package unnamed;

import com.nhn.android.overlay.gvgsovyomk;
import com.nhn.android.overlay.tdstuuboib;

/**
 * Makes the owner's view visible before refreshing it. The second argument passes the negation of
 * g().
 */
public final class RefreshRunnable
  implements Runnable
{
  final tdstuuboib owner;
  
  public RefreshRunnable(tdstuuboib paramOwner)
  {
    this.owner = paramOwner;
  }
  
  public final void run()
  {
    tdstuuboib.egn(this.owner).setVisibility(0);
    ((gvgsovyomk)tdstuuboib.egn(this.owner)).a(tdstuuboib.dck(this.owner), !tdstuuboib.dck(this.owner).g(), tdstuuboib.a(this.owner));
  }
}

package unnamed;

import com.nhn.android.tilecache.gga;
import com.nhn.android.maps.tile.jatvofizpy;
import com.nhn.android.maps.tile.rfwdhqrazq;

/**
 * Maps the integer held in a to a task and runs it. Unmatched values do nothing.
 */
public final class TaskDispatcher
  extends jatvofizpy
{
  public final void a(Object paramObject, int paramInt1, int paramInt2)
  {
    Object localObject = this.a;
    try
    {
      if (localObject != null)
      {
        rfwdhqrazq localTask;
        switch ((Integer)this.a)
        {
        case 0:
          localTask = (rfwdhqrazq)gga.gga().a(0);
          break;
        case 1:
          localTask = (rfwdhqrazq)gga.gga().a(1);
          break;
        case 2:
          localTask = (rfwdhqrazq)gga.gga().a(2);
          break;
        // Value 5 maps to task slot 4.
        case 5:
          localTask = (rfwdhqrazq)gga.gga().a(4);
          break;
        default:
          localTask = null;
          break;
        }
        if (localTask != null) {
          localTask.a();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}

package unnamed;

import com.nhn.android.maps.tile.fypadmnptv;
import com.nhn.android.maps.tile.jatvofizpy;
import com.nhn.android.maps.tile.jmenkgjjlm;
import com.nhn.android.maps.tile.mbumghegny;
import com.nhn.android.maps.tile2.gga;

import java.io.IOException;

/**
 * Forwards results to the target in a. A successful stream (code 1030) may also be reset and sent
 * to listeners, and is then closed.
 */
public final class ImageLoadHandler2
  extends jatvofizpy
{
  public final void a(Object paramObject, int paramInt1, int paramInt2)
  {
    if ((paramObject != null) && (paramInt2 == 1030))
    {
      gga localTarget = (gga)this.a;
      localTarget.a(paramObject, paramInt1, paramInt2);
      // Resets the stream before handing it to the listener dispatch. Its later close still runs.
      if (fypadmnptv.bdy)
      {
        ((mbumghegny)paramObject).reset();
        ListenerDispatchFilter localListenerDispatchFilter = (ListenerDispatchFilter)jatvofizpy.gga(12);
        jmenkgjjlm.gga(localListenerDispatchFilter);
        int j = this.f;
        localListenerDispatchFilter.b = null;
        localListenerDispatchFilter.f = j;
        localListenerDispatchFilter.d = 12;
        localListenerDispatchFilter.setParams(localTarget.e(), localTarget.f(), paramObject, paramInt1);
        com.nhn.android.gga.gga.gga().a(localListenerDispatchFilter);
      }
      // The stream is always closed here, even if dispatch was skipped.
      try
      {
        ((mbumghegny)paramObject).close();
        return;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        return;
      }
    }
    ((gga)this.a).a(paramObject, paramInt1, paramInt2);
  }
}

/*
 * Relays tile load results to the TileImage stored in result. When ServerConfig.debugEnabled is
 * set, a successful stream is also handed to a type-12 ListenerDispatchFilter with the tile's
 * column and row and queued as an overlay on the shared TileCache.
 */
package unnamed;

import com.nhn.android.maps.tile.GzipByteStream;
import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.Preconditions;
import com.nhn.android.maps.tile.ServerConfig;
import com.nhn.android.maps.tile2.TileImage;
import com.nhn.android.tilecache.TileCache;

import java.io.IOException;

/**
 * Forwards results to the tile image in result. A successful stream (code 1030) may also be reset
 * and sent to listeners, and is then closed.
 */
public final class ImageLoadHandler2
  extends MapRequest
{
  public final void load(Object paramObject, int paramInt1, int paramInt2)
  {
    // Any other status, or a null object, goes straight to TileImage.load with the arguments
    // unchanged.
    if ((paramObject != null) && (paramInt2 == 1030))
    {
      // result must already hold a TileImage, since it is cast without a check.
      TileImage localTarget = (TileImage)this.result;
      localTarget.load(paramObject, paramInt1, paramInt2);
      // The tile image reads the stream first, so it is reset before the filter receives it.
      if (ServerConfig.debugEnabled)
      {
        ((GzipByteStream)paramObject).reset();
        ListenerDispatchFilter localListenerDispatchFilter = (ListenerDispatchFilter)MapRequest.create(12);
        Preconditions.checkNotNull(localListenerDispatchFilter);
        int j = this.mode;
        // The filter gets no handler, this request's mode and type 12.
        localListenerDispatchFilter.handler = null;
        localListenerDispatchFilter.mode = j;
        localListenerDispatchFilter.type = 12;
        localListenerDispatchFilter.setParams(localTarget.getColumn(), localTarget.getRow(), paramObject, paramInt1);
        TileCache.getInstance().addOverlay(localListenerDispatchFilter);
      }
      // The stream is closed on every 1030 path, whether or not debugging is on, and a close
      // failure is only printed.
      try
      {
        ((GzipByteStream)paramObject).close();
        return;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        return;
      }
    }
    ((TileImage)this.result).load(paramObject, paramInt1, paramInt2);
  }
}

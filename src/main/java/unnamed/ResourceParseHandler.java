/*
 * Turns a geocoding response into one Message per call on this request's handler, with what set to
 * mode. A GeoAddress parsed without error goes as it is, while an error result, a failed parse or
 * a non-success status is sent as a LabelInfo. It follows StreamParseHandler's steps but expects a
 * GeoAddress.
 */
package unnamed;

import android.os.Message;

import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.ResponseParser;
import com.nhn.android.maps.tile.LabelInfo;
import com.nhn.android.maps.geocode.GeoAddress;

import java.io.InputStream;

/**
 * Same as the stream parser but in mode 2. Results and errors are posted to the request handler.
 */
public final class ResourceParseHandler
  extends MapRequest
{
  public final void load(Object paramObject, int paramInt1, int paramInt2)
  {
    if ((paramObject != null) && (paramInt2 == 1030))
    {
      // The cast sits outside the try, so a non-stream object with status 1030 throws instead of
      // posting.
      InputStream localInputStream = (InputStream)paramObject;
      GeoAddress localResult = null;
      try
      {
        // A parse exception, or a result that is not a GeoAddress, is swallowed and leaves null,
        // which leads to the LabelInfo(1125) branch.
        localResult = (GeoAddress)new ResponseParser(localInputStream, 2).parse2();
        localInputStream.close();
      }
      catch (Exception localException) {}
      if (localResult != null)
      {
        // A result with an error is wrapped before posting.
        if (localResult.error != null)
        {
          LabelInfo localWrapper = new LabelInfo(localResult);
          Message localMessage = Message.obtain(this.handler, this.mode, localWrapper);
          this.handler.sendMessage(localMessage);
        }
        else
        {
          Message localMessage = Message.obtain(this.handler, this.mode, localResult);
          this.handler.sendMessage(localMessage);
        }
      }
      else
      {
        LabelInfo localWrapper = new LabelInfo(1125);
        Message localMessage = Message.obtain(this.handler, this.mode, localWrapper);
        this.handler.sendMessage(localMessage);
      }
    }
    else
    {
      // For a null object or any status other than 1030, paramInt2 is handed to LabelInfo
      // unchanged, so the receiver sees the incoming status; paramInt1 is not used.
      LabelInfo localWrapper = new LabelInfo(paramInt2);
      Message localMessage = Message.obtain(this.handler, this.mode, localWrapper);
      this.handler.sendMessage(localMessage);
    }
  }
}

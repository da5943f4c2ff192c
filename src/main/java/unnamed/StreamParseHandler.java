/*
 * Reads a tile configuration response and reports it through one Message per call on this
 * request's handler. Parsed data without an error is posted as the TileConfig itself; every other
 * outcome arrives as a LabelInfo built from the error result, from 1125 when parsing yields
 * nothing, or from the incoming status. ResourceParseHandler runs the same steps with parser
 * argument 2 and a GeoAddress.
 */
package unnamed;

import android.os.Message;

import com.nhn.android.maps.tile.TileConfig;
import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.ResponseParser;
import com.nhn.android.maps.tile.LabelInfo;

import java.io.InputStream;

/**
 * Parses a successful stream (code 1030) and posts the result to the request handler with what set to mode.
 */
public final class StreamParseHandler
  extends MapRequest
{
  public final void load(Object paramObject, int paramInt1, int paramInt2)
  {
    if ((paramObject != null) && (paramInt2 == 1030))
    {
      InputStream localInputStream = (InputStream)paramObject;
      TileConfig localResult = null;
      try
      {
        // Parser exceptions and a result of another type are both caught here, so either one ends
        // in the 1125 branch.
        localResult = (TileConfig)new ResponseParser(localInputStream, 1).parse2();
        localInputStream.close();
      }
      catch (Exception localException) {}
      if (localResult != null)
      {
        // A result with an error is wrapped before posting. Otherwise it is posted directly.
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
      // Both a null object and a non-1030 status land here, with paramInt2 passed on unchanged.
      LabelInfo localWrapper = new LabelInfo(paramInt2);
      Message localMessage = Message.obtain(this.handler, this.mode, localWrapper);
      this.handler.sendMessage(localMessage);
    }
  }
}

package unnamed;

import android.os.Message;

import com.nhn.android.maps.tile.epcsjbylqu;
import com.nhn.android.maps.tile.jatvofizpy;
import com.nhn.android.maps.tile.leo;
import com.nhn.android.maps.tile.luojafqsyc;

import java.io.InputStream;

/**
 * Parses a successful stream (code 1030) and posts the result to handler b with what f.
 */
public final class StreamParseHandler
  extends jatvofizpy
{
  public final void a(Object paramObject, int paramInt1, int paramInt2)
  {
    if ((paramObject != null) && (paramInt2 == 1030))
    {
      InputStream localInputStream = (InputStream)paramObject;
      epcsjbylqu localResult = null;
      // Any parse failure leaves the result null. The stream is then not closed here.
      try
      {
        localResult = (epcsjbylqu)new leo(localInputStream, 1).a();
        localInputStream.close();
      }
      catch (Exception localException) {}
      if (localResult != null)
      {
        // A result with a non-null b is wrapped before posting. Otherwise it is posted directly.
        if (localResult.b != null)
        {
          luojafqsyc localWrapper = new luojafqsyc(localResult);
          Message localMessage = Message.obtain(this.b, this.f, localWrapper);
          this.b.sendMessage(localMessage);
        }
        else
        {
          Message localMessage = Message.obtain(this.b, this.f, localResult);
          this.b.sendMessage(localMessage);
        }
      }
      else
      {
        // A failed parse is reported as code 1125.
        luojafqsyc localWrapper = new luojafqsyc(1125);
        Message localMessage = Message.obtain(this.b, this.f, localWrapper);
        this.b.sendMessage(localMessage);
      }
    }
    else
    {
      // A null object or non-success code is posted with the original code.
      luojafqsyc localWrapper = new luojafqsyc(paramInt2);
      Message localMessage = Message.obtain(this.b, this.f, localWrapper);
      this.b.sendMessage(localMessage);
    }
  }
}

package unnamed;

import android.os.Message;

import com.nhn.android.maps.tile.jatvofizpy;
import com.nhn.android.maps.tile.leo;
import com.nhn.android.maps.tile.luojafqsyc;
import com.nhn.android.maps.geocode.kly;

import java.io.InputStream;

/**
 * Same as the stream parser but in mode 2. Results and errors are posted to handler b.
 */
public final class ResourceParseHandler
  extends jatvofizpy
{
  public final void a(Object paramObject, int paramInt1, int paramInt2)
  {
    if ((paramObject != null) && (paramInt2 == 1030))
    {
      InputStream localInputStream = (InputStream)paramObject;
      kly localResult = null;
      // Any exception leaves the result null, and the stream is then left unclosed.
      try
      {
        localResult = (kly)new leo(localInputStream, 2).a();
        localInputStream.close();
      }
      catch (Exception localException) {}
      if (localResult != null)
      {
        // A result with a non-null b is wrapped before posting.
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
      // A null object or non-success code is posted as its own code.
      luojafqsyc localWrapper = new luojafqsyc(paramInt2);
      Message localMessage = Message.obtain(this.b, this.f, localWrapper);
      this.b.sendMessage(localMessage);
    }
  }
}

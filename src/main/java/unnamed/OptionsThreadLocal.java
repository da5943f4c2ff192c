/*
 * Gives each thread its own decode options holder, created on the thread's first get.
 */
package unnamed;

import android.graphics.Bitmap;

public final class OptionsThreadLocal extends ThreadLocal<DecodeOptionsHolder> {
	
    @Override
    public final DecodeOptionsHolder get()
    {
      DecodeOptionsHolder localDecodeOptionsHolder = (DecodeOptionsHolder)super.get();
      // Each get resets the preferred config to ARGB_8888, undoing per-decode changes such as the
      // reusing task's loader config.
      localDecodeOptionsHolder.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
      return localDecodeOptionsHolder;
    }
  
    @Override
    protected final DecodeOptionsHolder initialValue()
  {
      return new DecodeOptionsHolder();
  }
}

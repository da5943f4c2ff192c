/*
 * Adapts the platform SoundPool load-complete callback to the app's own OnLoadCompleteListener. It
 * passes on the pool and sample id but drops the status, so the callback runs even when a load
 * reports failure. Any exception the callback throws is logged through Logger.wi and does not
 * reach SoundPool.
 */
package unnamed;

import android.media.SoundPool;

import com.callenor.sos.compatibility.APILevel8Compatibility;
import com.callenor.sos.compatibility.OnLoadCompleteListener;
import com.callenor.sos.log.Logger;

public final class SoundLoadListener implements android.media.SoundPool.OnLoadCompleteListener
{
    final APILevel8Compatibility compatibility;
    final OnLoadCompleteListener callback;

    public SoundLoadListener(APILevel8Compatibility compatibility, OnLoadCompleteListener callback)
    {
        this.compatibility = compatibility;
        this.callback = callback;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status)
    {
        try
        {
            this.callback.onLoadComplete(soundPool, sampleId);
        }
        catch (Exception e)
        {
            Logger.wi("Emoticon sound play error", e);
        }

    }
}

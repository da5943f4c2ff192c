/*
 * Plays an emoticon sample once its SoundPool finishes loading it: once only, at 0.6 volume on
 * both channels, priority 1, at normal rate. Any failure is logged as a warning.
 */
package unnamed;

import android.media.SoundPool;

import com.callenor.sos.compatibility.OnLoadCompleteListener;
import com.callenor.sos.log.Logger;

final class SoundPlayListener implements OnLoadCompleteListener {
    final EmoticonSoundDownloader task;

    SoundPlayListener(EmoticonSoundDownloader task) {
        this.task = task;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId) {
        try {
            soundPool.play(sampleId, 0.6f, 0.6f, 1, 0, 1.0f);
        } catch (Exception e) {
            Logger.wi("Emoticon sound play error", e);
        }
    }
}

/*
 * Entry point for emoticon sounds, and holder of the SoundPool used by the downloader and its
 * listener. Each call starts a new single-thread executor that runs one EmoticonSoundDownloader,
 * which shuts the executor down when it finishes.
 */
package unnamed;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

public final class SoundPlayer {
    static volatile SoundPool soundPool = new SoundPool(0, AudioManager.STREAM_MUSIC, 100);

    public static void playEmoticonSound(String sound) {
        // Nothing happens below API level 8, or for an empty or whitespace-only sound.
        if ((Build.VERSION.SDK_INT >= 8) && !StringUtils.isWhitespace(sound)) {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(new EmoticonSoundDownloader(sound, exec));
        }
    }

}

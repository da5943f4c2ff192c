/*
 * Downloads an emoticon sound file when it is not stored locally yet, and plays it only if the
 * ringer is in normal mode. It runs once on the single-thread executor that SoundPlayer creates,
 * and shuts that executor down on both exit paths so its thread can end after this one task.
 * Playback uses SoundPlayer's shared SoundPool: the file is loaded, and a SoundPlayListener plays
 * the sample when loading completes.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.SimpleHttpURLConnection;
import com.callenor.sos.data.URIManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ResourceRepository;

import java.io.File;
import java.util.concurrent.ExecutorService;

final class EmoticonSoundDownloader implements Runnable {
    final String sound;
    final ExecutorService exec;
    EmoticonSoundDownloader(String sound, ExecutorService exec) {
        this.sound = sound;
        this.exec = exec;
    }

    @Override
    public void run() {
        // Priority 3 is below Thread.NORM_PRIORITY (5), so this work yields to normal-priority
        // threads.
        Thread.currentThread().setPriority(3);
        final File f = ResourceRepository.getFile(URIManager.buildDwUrl(sound), Actions.emoticon_dir);

        if (!f.exists()) {
            // 파일이 없을 경우 다운로드 받는다.
            try {
                SimpleHttpURLConnection http = new SimpleHttpURLConnection(URIManager.buildDwUrl(sound));
                http.addHeaders(DataManager.buildHeaders());
                http.downloadTo(f);
            } catch (Exception e) {
                Logger.e(e);
                // The executor is shut down here as well, because this return skips the shutdown
                // at the end of run.
                exec.shutdown();
                return;
            }
        }

        // Re-checked so that playback is tried only when a file actually exists after the download
        // step.
        if (f.exists()) {
            boolean play = false;
            AudioManager am = (AudioManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    play = true;
                    break;

            }
            if (play) {
                SoundPlayer.soundPool.load(f.getAbsolutePath(), 0);
                APICompatibility.getInstance().setLoadListener(SoundPlayer.soundPool, new SoundPlayListener(this));
            }
        }

        exec.shutdown();
    }
}

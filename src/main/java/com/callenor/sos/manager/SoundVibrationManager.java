/*
 * Holds the AudioManager and Vibrator system services, taken once from the application context,
 * and a slot for a MediaPlayer. playSound hands its string straight to
 * SoundPlayer.playEmoticonSound and does not touch any instance. stopPlayback stops and releases
 * the current player and empties the slot, and dispose consists of that call.
 */
package com.callenor.sos.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;

import unnamed.SoundPlayer;

/**
 * 소리, 진동 관련 공용 기능을 수행한다.
 */
public class SoundVibrationManager implements MyDisposable {
    private MediaPlayer mediaPlayer = null;
    private long[] vibrationPattern = {100, 1000, 0, 0}; // 진동패턴
    private AudioManager audioManager;
    private Vibrator vibrator;
    
    /**
     * 소리/진동 매니저를 생성한다.
     */
    private SoundVibrationManager() {
        audioManager = (AudioManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    public static void playSound(String str) {
    	SoundPlayer.playEmoticonSound(str);
    }
    
    public static SoundVibrationManager getInstance() {
        return Managers.getInstance(SoundVibrationManager.class);
    }
    
    public final void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                // Release and nulling sit in finally, so the player is freed and the slot cleared
                // even when isPlaying or stop throws IllegalStateException; an exception from
                // release itself is ignored.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    Logger.e(e);
                } finally {
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }
                    // With the slot null, a second stopPlayback or dispose call does nothing.
                    mediaPlayer = null;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    @Override
    public final void dispose() {
        stopPlayback();
    }
}

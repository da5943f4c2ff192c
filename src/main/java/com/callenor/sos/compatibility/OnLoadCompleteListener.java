/*
 * Callback that receives the SoundPool and sample id once a sound finishes loading.
 */
package com.callenor.sos.compatibility;

import android.media.SoundPool;

public interface OnLoadCompleteListener {

  public void onLoadComplete(SoundPool soundPool, int sampleId);
}

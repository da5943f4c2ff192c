/*
 * Plays a sound whenever a source reports ready, passing the source string straight to
 * SoundVibrationManager.playSound. The shared instance is obtained from SharedInstanceHolder.
 */
package com.callenor.sos.util;

import com.callenor.digititem.image.lib.SourceListener;
import com.callenor.sos.manager.SoundVibrationManager;

import unnamed.SharedInstanceHolder;

public final class EventTracker implements SourceListener
{
    private EventTracker()
    {
    }

    /**
     * Takes a marker byte that is ignored and delegates to the private no-argument constructor.
     */
    public EventTracker(byte marker)
    {
        this();
    }

    public static EventTracker getInstance()
    {
        return SharedInstanceHolder.getInstance();
    }

    @Override
    public final void onSourceReady(String digitracker)
    {
        // The returned instance is discarded, and playSound is called statically on the next line.
        SoundVibrationManager.getInstance();
        SoundVibrationManager.playSound(digitracker);
    }
}

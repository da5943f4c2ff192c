/*
 * Runnable that closes the passlock preference screen, so a caller can post or delay the finish
 * call.
 */
package unnamed;

import com.callenor.sos.activity.passlock.PassLockPreferenceActivity;

public final class PassLockFinishRunnable
    implements Runnable
{

    public PassLockFinishRunnable(PassLockPreferenceActivity passlockpreferenceactivity)
    {
        activity = passlockpreferenceactivity;
    }

    @Override
    public final void run()
    {
        activity.finish();
    }

    final PassLockPreferenceActivity activity;
}

/*
 * Runnable that re-enables keypad input by setting accepting to true and then redraws the code
 * dots.
 */
package unnamed;

import com.callenor.sos.activity.passlock.PassLockBaseActivity;

public final class PassLockUnlockRunnable
    implements Runnable
{

    public PassLockUnlockRunnable(PassLockBaseActivity passlockbaseactivity)
    {
        activity = passlockbaseactivity;
    }

    @Override
    public final void run()
    {
        activity.accepting = true;
        activity.updateCodeDots();
    }

    final PassLockBaseActivity activity;
}

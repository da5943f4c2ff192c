/*
 * Runnable that clears the pressed state of the view it was built with, so a highlighted key looks
 * released when it runs.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.passlock.PassLockBaseActivity;

public final class PassLockButtonResetRunnable
    implements Runnable
{

    public PassLockButtonResetRunnable(PassLockBaseActivity passlockbaseactivity, View view1)
    {
        activity = passlockbaseactivity;
        view = view1;
    }

    @Override
    public final void run()
    {
        view.setPressed(false);
    }

    final PassLockBaseActivity activity;
    final View view;
}

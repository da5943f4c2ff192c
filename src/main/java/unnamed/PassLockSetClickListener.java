/*
 * Click handler that opens PassLockSetActivity with an explicit intent and no extras, unlike the
 * toggle handler, which adds NEW_PASSLOCK_KEY when no session exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.passlock.PassLockPreferenceActivity;
import com.callenor.sos.activity.passlock.PassLockSetActivity;

public final class PassLockSetClickListener
    implements android.view.View.OnClickListener
{

    public PassLockSetClickListener(PassLockPreferenceActivity passlockpreferenceactivity)
    {
        activity = passlockpreferenceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.startActivity(new Intent(activity, PassLockSetActivity.class));
    }

    final PassLockPreferenceActivity activity;
}

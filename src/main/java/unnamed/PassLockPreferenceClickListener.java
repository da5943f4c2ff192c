/*
 * Toggle handler for the passlock setting. When PasscodeManager reports no session, it opens
 * PassLockSetActivity flagged to create a new passlock. Otherwise it clears the session and
 * refreshes the preference screen's state.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.passlock.PassLockPreferenceActivity;
import com.callenor.sos.activity.passlock.PassLockSetActivity;
import com.callenor.sos.util.PasscodeManager;

public final class PassLockPreferenceClickListener
    implements android.view.View.OnClickListener
{

    public PassLockPreferenceClickListener(PassLockPreferenceActivity passlockpreferenceactivity)
    {
        activity = passlockpreferenceactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (!PasscodeManager.checkSession())
        {
            Intent intent = new Intent(activity, PassLockSetActivity.class);
            // NEW_PASSLOCK_KEY set to true sets this launch apart from PassLockSetClickListener's,
            // which starts the same activity with no extras.
            intent.putExtra(PassLockSetActivity.NEW_PASSLOCK_KEY, true);
            activity.startActivity(intent);
            return;
        } else
        {
            PasscodeManager.clearSession();
            PassLockPreferenceActivity.refreshState(activity);
            return;
        }
    }

    final PassLockPreferenceActivity activity;
}

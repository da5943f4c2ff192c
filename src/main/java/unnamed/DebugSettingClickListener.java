/*
 * Click handler that opens the debug settings screen by starting an implicit intent with a custom
 * action string; startActivity throws if no activity declares that action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.setting.MoreSettingActivity;

public class DebugSettingClickListener
    implements android.view.View.OnClickListener
{

    public DebugSettingClickListener(MoreSettingActivity moresettingactivity)
    {
        activity = moresettingactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent("com.callenor.sos.intent.action.DebugSettingPreference"));
    }

    final MoreSettingActivity activity;
}

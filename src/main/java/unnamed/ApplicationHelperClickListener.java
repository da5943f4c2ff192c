/*
 * Click handler that shuts the whole application down through the shared ApplicationHelper
 * instance, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.setting.MoreSettingActivity;
import com.callenor.sos.application.ApplicationHelper;

public class ApplicationHelperClickListener
    implements android.view.View.OnClickListener
{

    public ApplicationHelperClickListener(MoreSettingActivity moresettingactivity)
    {
        activity = moresettingactivity;
    }

    @Override
    public void onClick(View view)
    {
        ApplicationHelper.getSharedInstance().terminateApplication();
    }

    final MoreSettingActivity activity;
}

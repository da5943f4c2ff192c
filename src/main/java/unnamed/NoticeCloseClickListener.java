/*
 * Close button handler for the notice popup: it clears the controller's dataFallback flag and then
 * finishes the host activity.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.activity.message.NoticeActivityController;

public class NoticeCloseClickListener
    implements android.view.View.OnClickListener
{

    public NoticeCloseClickListener(NoticeActivityController noticeactivitycontroller, FragmentActivity fragmentactivity)
    {
        controller = noticeactivitycontroller;
        activity = fragmentactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Cleared before finish, so the controller already sees false while the activity shuts
        // down.
        controller.dataFallback = false;
        activity.finish();
    }

    final NoticeActivityController controller;
    private final FragmentActivity activity;
}

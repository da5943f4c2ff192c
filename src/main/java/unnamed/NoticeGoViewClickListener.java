/*
 * Go-view handler for the notice popup: it logs the room id and message, sets keepTask, clears
 * dataFallback, then lets the controller open what the IncomingInfo describes.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.activity.message.NoticeActivityController;
import com.callenor.sos.log.Logger;

public class NoticeGoViewClickListener
    implements android.view.View.OnClickListener
{

    public NoticeGoViewClickListener(NoticeActivityController noticeactivitycontroller, IncomingInfo incominginfo, FragmentActivity fragmentactivity)
    {
        controller = noticeactivitycontroller;
        info = incominginfo;
        activity = fragmentactivity;
    }

    @Override
    public void onClick(View view)
    {
        Logger.dt("NoticeActivityController::goView.setOnClickListener()       info.chatRoomId : %s    info.message : %s", new Object[] {
            Long.valueOf(info.chatRoomId), info.message
        });
        // Both flags are set before handleMessageClick, so they hold their new values during that
        // call; the message popup's handler sets only keepTask.
        controller.keepTask = true;
        controller.dataFallback = false;
        controller.handleMessageClick((Activity) activity, info);
    }

    final NoticeActivityController controller;
    private final FragmentActivity activity;
    private final IncomingInfo info;
}

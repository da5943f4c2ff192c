/*
 * Handler for the message popup's go-view button: it logs the chat room id and message text, then
 * asks the controller to open what the IncomingInfo describes.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.activity.message.DefaultMessageActivityController;
import com.callenor.sos.log.Logger;

public class MessageGoViewClickListener
    implements android.view.View.OnClickListener
{

    /**
     * info is held by reference, so the click uses the values the shared IncomingInfo holds at
     * click time, not at construction.
     */
    public MessageGoViewClickListener(DefaultMessageActivityController defaultmessageactivitycontroller, IncomingInfo incominginfo, FragmentActivity fragmentactivity)
    {
        controller = defaultmessageactivitycontroller;
        info = incominginfo;
        activity = fragmentactivity;
    }

    @Override
    public void onClick(View view)
    {
        Logger.dt("DefaultMessageActivityController::goView.setOnClickListener()       info.chatRoomId : %s    info.message : %s", new Object[] {
            Long.valueOf(info.chatRoomId), info.message
        });
        // Set before the call so the flag is already true while handleMessageClick runs.
        controller.keepTask = true;
        controller.handleMessageClick((Activity) activity, info);
    }

    final DefaultMessageActivityController controller;
    private final FragmentActivity activity;
    private final IncomingInfo info;
}

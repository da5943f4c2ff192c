/*
 * Close button handler for the message popup: it only finishes the hosting activity. Unlike the
 * go-view handler it sets no controller flag.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.activity.message.DefaultMessageActivityController;

public class MessageCloseClickListener
    implements android.view.View.OnClickListener
{

    public MessageCloseClickListener(DefaultMessageActivityController defaultmessageactivitycontroller, FragmentActivity fragmentactivity)
    {
        controller = defaultmessageactivitycontroller;
        activity = fragmentactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final DefaultMessageActivityController controller;
    private final FragmentActivity activity;
}

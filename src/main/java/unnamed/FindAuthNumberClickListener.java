/*
 * On click, asks the activity's notification controller to enqueue a dialog and then calls the
 * static displayPasscode with the same activity, in that order.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.FindAuthenticationNumberActivity;

/**
 * Dismisses any open dialog before continuing the authentication number flow.
 */
public final class FindAuthNumberClickListener implements View.OnClickListener {
    final FindAuthenticationNumberActivity activity;

    public FindAuthNumberClickListener(FindAuthenticationNumberActivity findauthenticationnumberactivity) {
        activity = findauthenticationnumberactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.notificationController.enqueueShowDialog();
        FindAuthenticationNumberActivity.displayPasscode(activity);
    }
}

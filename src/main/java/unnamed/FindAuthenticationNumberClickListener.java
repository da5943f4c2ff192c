/*
 * Click handler that asks DataManager to send a verification SMS to the shared local user's phone
 * number. The reply goes to an AlertMessageJob built from this listener and default request data.
 */
package unnamed;

import com.callenor.sos.manager.LocalUser;

import android.view.View;

import com.callenor.sos.activity.FindAuthenticationNumberActivity;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;

public final class FindAuthenticationNumberClickListener
    implements android.view.View.OnClickListener
{

    public FindAuthenticationNumberClickListener(FindAuthenticationNumberActivity findauthenticationnumberactivity)
    {
        activity = findauthenticationnumberactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The number is read at click time, not when the listener is created.
        DataManager.requestVerificationSMS2(new AlertMessageJob(this, HttpReqData.forDefault()), LocalUser.getSharedInstance().getPhoneNumber(), true);
    }

    final FindAuthenticationNumberActivity activity;
}

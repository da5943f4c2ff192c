package unnamed;

import android.view.View;

import com.callenor.sos.activity.FindAuthenticationNumberActivity;

/**
 * Dismisses the helper before continuing the authentication number flow.
 */
public final class FindAuthNumberClickListener implements View.OnClickListener {
    final FindAuthenticationNumberActivity activity;

    public FindAuthNumberClickListener(FindAuthenticationNumberActivity findauthenticationnumberactivity) {
        activity = findauthenticationnumberactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.helper.dismiss();
        FindAuthenticationNumberActivity.proceed(activity);
    }
}

/*
 * Fragment-owned click handler: the fragment both supplies the invite string and starts the
 * intent.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.R;
import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.util.IntentManager;

/**
 * The invite button of the empty contacts list: opens the messaging app with the invitation.
 */
public class EmptyButtonClickListener implements View.OnClickListener {
	final FriendSmsListFragment fragment;

	public EmptyButtonClickListener(FriendSmsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The invite text is looked up on each click, so it follows the current locale.
		fragment.startActivity(IntentManager.createSmsIntent(null, fragment.getString(R.string.message_sms_invite)));
	}
}

/*
 * Reaches the activity through ScopeRequestHandler's static getActivity and cancels it for any
 * button index; the dialog itself is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sdk.ScopeRequestHandler;

/**
 * The scope dialog's decline button: the authorization is cancelled.
 */
public final class OwnerConfirmListener implements DialogInterface.OnClickListener {
	final ScopeRequestHandler owner;

	public OwnerConfirmListener(ScopeRequestHandler paramRoom) {
		this.owner = paramRoom;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		ScopeRequestHandler.getActivity(this.owner).cancel();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.callenor.sdk.ScopeRequestHandler;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.data.DataManager;

/**
 * The scope dialog's accept button: the scopes are approved with the received stsc, then the dialog
 * closes.
 */
public final class SaveDataClickListener implements DialogInterface.OnClickListener {
	final ScopeRequestHandler owner;
	final String text;

	public SaveDataClickListener(ScopeRequestHandler paramRoom, String paramString) {
		this.owner = paramRoom;
		this.text = paramString;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The delete call runs before the dismiss, so it still runs even if dismissing fails.
		DataManager.authorizeOAuth(ScopeRequestHandler.getHttpHandler(this.owner), this.text, LocalUser.getSharedInstance().getSessionKey());
		paramDialogInterface.dismiss();
	}
}

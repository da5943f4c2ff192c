/*
 * Dialog button listener whose only effect is to dismiss the clicked dialog, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sdk.CapriLoggedOutActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
	final CapriLoggedOutActivity activity;

	public DialogDismissListener(CapriLoggedOutActivity capriLoggedOutActivity) {
		this.activity = capriLoggedOutActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
